package unnamed;

/** file_selector's error codes (FileSelectorExceptionCode). */
public enum PickerErrorCode {
    ILLEGAL_ARGUMENT_EXCEPTION
}

package unnamed;

/** A system overlay style: the status and navigation bar colours (null leaves one unchanged). */
public final class SystemUiCallback {
    public final Integer statusBarColor;
    public final Integer navigationBarColor;

    public SystemUiCallback(Integer statusBarColor, Integer navigationBarColor) {
        this.statusBarColor = statusBarColor;
        this.navigationBarColor = navigationBarColor;
    }
}

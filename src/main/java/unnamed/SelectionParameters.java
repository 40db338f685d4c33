/*
 * Holds numeric limits, boolean switches, preference lists, flags and override collections. The
 * default constructor sets every int limit to the largest int and every list to one shared empty
 * list, and copyFrom takes over another instance's values.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class SelectionParameters {

  public ImmutableList selectionOverrides;
  public int maxVideoHeight;
  public int maxVideoFrameRate;
  public int maxVideoBitrate;
  public int maxAudioChannelCount;
  public int maxAudioSampleRate;
  public int maxAudioBitrate;
  public ImmutableList preferredAudioLanguages;
  public boolean exceedRendererCapabilities;
  public ImmutableList tunneling;
  public HashSet disabledTextTrackSelectionFlags;
  public ImmutableList preferredTextLanguages;
  public SelectionFlags rendererDisabledFlags;
  public ImmutableList preferredAudioRoles;
  public HashMap rendererOverrides;
  public int maxVideoWidth;
  public ImmutableList preferredVideoLanguages;
  public ImmutableList tunnelingOverrides;
  public boolean allowAudioMixedMimeType;
  public boolean allowMultipleAdaptiveSelection;
  public ImmutableList preferredVideoRoles;
  public boolean allowVideoMixedMimeType;
  public int maxTextBitrate;


  /**
   * Every int limit starts at Integer.MAX_VALUE, and the mixed-MIME-type and exceed-capabilities
   * switches start true; allowMultipleAdaptiveSelection starts false.
   */
  public SelectionParameters() {
    maxVideoWidth = Integer.MAX_VALUE;
    maxVideoHeight = Integer.MAX_VALUE;
    maxVideoFrameRate = Integer.MAX_VALUE;
    maxVideoBitrate = Integer.MAX_VALUE;
    exceedRendererCapabilities = true;

    maxAudioChannelCount = Integer.MAX_VALUE;
    maxAudioBitrate = Integer.MAX_VALUE;
    allowVideoMixedMimeType = true;
    allowAudioMixedMimeType = true;

    SizedList ignored = ImmutableList.EMPTY_ITERATOR;
    // All list settings share the same empty list.
    RegularImmutableList empty = RegularImmutableList.EMPTY;
    preferredAudioLanguages = empty;
    preferredTextLanguages = empty;
    preferredVideoLanguages = empty;
    preferredAudioRoles = empty;
    selectionOverrides = empty;
    maxAudioSampleRate = Integer.MAX_VALUE;
    maxTextBitrate = Integer.MAX_VALUE;
    tunnelingOverrides = empty;
    rendererDisabledFlags = SelectionFlags.DEFAULT;
    preferredVideoRoles = empty;

    tunneling = empty;
    allowMultipleAdaptiveSelection = false;

    // The two mutable collections are new for each instance, unlike the shared immutable lists, so
    // changing one instance's set or map never affects another.
    rendererOverrides = new HashMap<>();
    disabledTextTrackSelectionFlags = new HashSet<>();
  }

  /**
   * Leaves every field at its Java default of zero, false or null, so the object holds no lists or
   * collections. If such an object is passed to copyFrom as the snapshot, copying its null set
   * throws NullPointerException.
   */
  public SelectionParameters(int unused) {}

  /**
   * Copies every field from snapshot. The immutable lists and the flags object are shared by
   * reference. The set and map are copied into new containers, so later changes to either
   * instance's collections stay separate, though their elements are still shared.
   */
  public final void copyFrom(SelectionParameters snapshot) {
    this.maxVideoWidth = snapshot.maxVideoWidth;
    this.maxVideoHeight = snapshot.maxVideoHeight;
    this.maxVideoFrameRate = snapshot.maxVideoFrameRate;
    this.maxVideoBitrate = snapshot.maxVideoBitrate;
    this.maxAudioChannelCount = snapshot.maxAudioChannelCount;
    this.maxAudioBitrate = snapshot.maxAudioBitrate;
    this.allowVideoMixedMimeType = snapshot.allowVideoMixedMimeType;
    this.allowAudioMixedMimeType = snapshot.allowAudioMixedMimeType;
    this.preferredVideoLanguages = snapshot.preferredVideoLanguages;
    this.preferredAudioLanguages = snapshot.preferredAudioLanguages;
    this.preferredTextLanguages = snapshot.preferredTextLanguages;
    this.preferredAudioRoles = snapshot.preferredAudioRoles;
    this.selectionOverrides = snapshot.selectionOverrides;
    this.maxAudioSampleRate = snapshot.maxAudioSampleRate;
    this.maxTextBitrate = snapshot.maxTextBitrate;
    this.tunnelingOverrides = snapshot.tunnelingOverrides;
    this.rendererDisabledFlags = snapshot.rendererDisabledFlags;
    this.preferredVideoRoles = snapshot.preferredVideoRoles;
    this.exceedRendererCapabilities = snapshot.exceedRendererCapabilities;
    this.tunneling = snapshot.tunneling;
    this.allowMultipleAdaptiveSelection = snapshot.allowMultipleAdaptiveSelection;
    this.disabledTextTrackSelectionFlags = new HashSet<>(snapshot.disabledTextTrackSelectionFlags);
    this.rendererOverrides = new HashMap<>(snapshot.rendererOverrides);
  }
}

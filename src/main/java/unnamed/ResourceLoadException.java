/*
 * Exception for a resource that failed to load, identified by the inherited id, a source name that
 * may be null and a URL. equals and hashCode both use those three fields, so equal exceptions hash
 * alike.
 */
package unnamed;

import java.util.Objects;

public final class ResourceLoadException extends FrameBase {
	public final String sourceName;
	public final String url;

	public ResourceLoadException(String message, String sourceName, String url) {
		super(message);
		this.sourceName = sourceName;
		this.url = url;
	}

	@Override
	public final boolean equals(Object other) {
		// Needs the exact class; sourceName is compared null-safely, while url is compared with
		// equals and so must be non-null.
		if (this != other) {
			if (other != null) {
				Class otherClass = other.getClass();
				if (ResourceLoadException.class == otherClass) {
					ResourceLoadException that = (ResourceLoadException) other;
					if (id.equals(that.id) && Objects.equals(this.sourceName, that.sourceName) && this.url.equals(that.url)) {
						return true;
					}
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public final int hashCode() {
		// Folds id, then sourceName (0 when null), then url with multiplier 31.
		int result = Ints.hashStep(id, 527, 31);
		String name = this.sourceName;
		int nameHash;
		if (name != null) {
			nameHash = name.hashCode();
		} else {
			nameHash = 0;
		}

		return (result + nameHash) * 31 + this.url.hashCode();
	}

	@Override
	public final String toString() {
		// The string form shows only id and url, leaving out sourceName.
		return this.id + ": url=" + this.url;
	}
}

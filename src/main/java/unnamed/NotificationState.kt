/*
 * Holds a mutable record of a notification type and six boolean flags, with value-based equality.
 * equals, hashCode and toString each cover all seven fields. Every field is a public var, so
 * changing one while the object sits in a hash set or map key breaks lookups.
 */
package unnamed

class NotificationState(@JvmField var type: String?,
							 @JvmField var isEnabled: Boolean,
							 @JvmField var isAudible: Boolean,
							 @JvmField var isVisiblePublicly: Boolean,
							 @JvmField var isSystemSoundOn: Boolean,
							 @JvmField var isImportanceUrgent: Boolean,
							 @JvmField var canBypassDnd: Boolean) {

	override fun toString(): String {
		// The output is labelled NotificationInWrongStateValue, and a null type prints as 'null'
		// inside the quotes.
		return StringBuilder("NotificationInWrongStateValue{").append("type='").append(type).append('\'')
				.append(", isEnabled=").append(isEnabled)
				.append(", isAudible=").append(isAudible)
				.append(", isVisiblePublicly=").append(isVisiblePublicly)
				.append(", isSystemSoundOn=").append(isSystemSoundOn)
				.append(", isImportanceUrgent=").append(isImportanceUrgent)
				.append(", canBypassDnd=").append(canBypassDnd)
				.append('}').toString()
	}

	override fun equals(o: Any?): Boolean {
		if (this === o) return true
		if (o !is NotificationState) return false

		return (type == o.type &&
				isEnabled == o.isEnabled &&
				isAudible == o.isAudible &&
				isVisiblePublicly == o.isVisiblePublicly &&
				isSystemSoundOn == o.isSystemSoundOn &&
				isImportanceUrgent == o.isImportanceUrgent &&
				canBypassDnd == o.canBypassDnd)

	}

	override fun hashCode(): Int {
		// A null type hashes as 0, and each flag adds 1 or 0 after multiplying by 31, which stays
		// consistent with equals.
		var result: Int = type?.hashCode() ?: 0
		result = 31 * result + if (isEnabled) 1 else 0
		result = 31 * result + if (isAudible) 1 else 0
		result = 31 * result + if (isVisiblePublicly) 1 else 0
		result = 31 * result + if (isSystemSoundOn) 1 else 0
		result = 31 * result + if (isImportanceUrgent) 1 else 0
		result = 31 * result + if (canBypassDnd) 1 else 0
		return result
	}
}

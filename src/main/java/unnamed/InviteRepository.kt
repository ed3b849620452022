package unnamed

/** The inviter ("master") relation, kept by the backend. */
object InviteRepository {
    /** Binds [uid] to the inviter [masterUid]; false when there is none or the backend refuses. */
    suspend fun bindMaster(uid: String, masterUid: String?): Boolean {
        if (masterUid.isNullOrBlank() || masterUid == uid) return false
        return try {
            ApiService.bindMaster(uid, masterUid).code == 0
        } catch (e: Exception) {
            false
        }
    }
}

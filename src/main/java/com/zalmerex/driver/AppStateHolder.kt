package com.zalmerex.driver

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Singleton qui partage l'état de l'application entre les écrans.
 */
object AppStateHolder {
    /**
     * StateFlow skips values equal to the current one: change homeRefreshTrigger to a new number,
     * and re-sending an identical ID emits nothing.
     */
    val selectedTab = MutableStateFlow(0)                // Onglet actif
    val activeMissionId = MutableStateFlow<String?>(null) // Mission en cours
    val activeMissionCount = MutableStateFlow(0)          // Nombre de missions actives
    val resetPasswordToken = MutableStateFlow<String?>(null) // Token de réinitialisation (deep link .../reset-password?token=X)
    val deepLinkMissionId = MutableStateFlow<String?>(null) // Mission ID à ouvrir (extra "mission_id" de l'intent)
    val homeRefreshTrigger = MutableStateFlow(0)            // Déclencheur de rafraîchissement de l'accueil
}

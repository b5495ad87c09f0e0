/*
 * Defines navigation destinations as a sealed set of objects, each holding a route pattern;
 * parameterised routes add create, which fills the pattern's placeholders with given values to
 * build a concrete path.
 */
package com.zalmerex.driver.ui.navigation

sealed class Route(val route: String) {
    data object Splash : Route("splash")
    data object Login : Route("login")
    data object ForgotPassword : Route("forgot-password")
    data object ResetPassword : Route("reset-password/{token}") { fun create(token: String) = "reset-password/$token" }
    data object Main : Route("main")
    data object DeliveryNoteDetail : Route("delivery-note/{id}") { fun create(id: String) = "delivery-note/$id" }
    data object DriverDocuments : Route("driver-documents")
    data object MissionDetail : Route("mission/{id}") { fun create(id: String) = "mission/$id" }
    /**
     * Arguments fill the placeholders in order: create("n1", "pickup") gives
     * "delivery-workflow/n1/pickup", matching noteId then phase.
     */
    data object DeliveryWorkflow : Route("delivery-workflow/{noteId}/{phase}") { fun create(noteId: String, phase: String) = "delivery-workflow/$noteId/$phase" }
    data object TwoFactorSetup : Route("2fa-setup")
    data object StandaloneCMR : Route("standalone-cmr")
    data object BatteryOptimization : Route("battery-optimization")
}

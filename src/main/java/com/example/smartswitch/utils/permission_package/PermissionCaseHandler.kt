/*
 * Callback that receives the outcome of a permission request.
 */
package com.example.smartswitch.utils.permission_package

interface PermissionCaseHandler {
    fun myPermissionCaseHandlerResult(permissionCases: PermissionCases)
}

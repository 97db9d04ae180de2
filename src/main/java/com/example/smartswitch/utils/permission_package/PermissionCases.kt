/*
 * The two outcomes a permission request reports to its handler.
 */
package com.example.smartswitch.utils.permission_package

enum class PermissionCases {
    GRANTED,
    DENIED,
}

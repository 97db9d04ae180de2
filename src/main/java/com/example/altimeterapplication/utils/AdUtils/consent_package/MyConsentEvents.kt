/*
 * Declares an enum with one constant, ConsentIsGathered, for passing a consent event by value.
 */
package com.example.altimeterapplication.utils.AdUtils.consent_package

enum class MyConsentEvents {

    ConsentIsGathered;

}

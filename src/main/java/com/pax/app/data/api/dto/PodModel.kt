/*
 * Pod device models; Gson maps each one by its exact constant name.
 */
package com.pax.app.data.api.dto

enum class PodModel {
    ERA,
    PAX_3,
    PAX_3_5,
    ERA_PRO
}

/*
 * Maps an algorithm type string to the shared instance of the matching colour SchemaConverter, and
 * returns null for any type it does not recognise.
 */
package com.tuya.smart.centralcontrol

import java.io.Serializable

class AlgorithmFactory : Serializable {

  companion object {
    fun getAlgorithm(algType: String): SchemaConverter? {
        return when (algType) {
            "dj_v1_hsv_alg" -> {
                HsvColourAlgorithm.getInstance()
            }
            "dj_v2_color_alg" -> {
                HexColourAlgorithm.getInstance()
            }
            else -> {
                null
            }
        }
    }
  }
}

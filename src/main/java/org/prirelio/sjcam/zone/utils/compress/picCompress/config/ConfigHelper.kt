package org.prirelio.sjcam.zone.utils.compress.picCompress.config

/**
 * The steps of a picture compression, in order; each step is repeated until it is met.
 */
class ConfigHelper {
    internal val configs: MutableList<Constraint> = mutableListOf()

    val configList: List<Constraint>
        get() = configs

    fun constraint(constraint: Constraint) {
        configs.add(constraint)
    }
}

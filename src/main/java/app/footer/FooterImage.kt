package app.footer

import java.io.Serializable

/**
 * POJO representing footer image.
 */
class FooterImage(

    val portraitUrl: String,

    val height: Int,

    val width: Int,

    val link: String?

) : Serializable

/*
 * Holds the title, title size and footer for the user info form.
 */
package ad.ui

import app.footer.Footer

class UserInfoForm(
    val title: String,
    titleColor: String,
    val titleSize: Int,
    val footer: Footer,

    )

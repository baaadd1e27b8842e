package ad.ui

import app.footer.Footer
import seltanex.header.SeltaNexHeader

// Forwards all Ad members to the wrapped ad.
class AdWrapper(
    ad: AdData,
    val seltaNexHeader: SeltaNexHeader,
    val footer: Footer,
) : AdContent by ad

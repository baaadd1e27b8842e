package ad.ui

import footer.Footer
import seltanex.SeltaNexHeader

// Forwards all Ad members to the wrapped ad.
class AdWrapper(
    ad: AdData,
    val seltaNexHeader: SeltaNexHeader,
    val footer: Footer,
) : Ad by ad

/*
 * Identifies a user by id; ipAddress is a fixed placeholder shared by every instance.
 */
package app.survey

data class User(
    val id: String
) {
    val ipAddress: String = "{{auto}}"

    override fun toString(): String = "User(id=$id, ipAddress=$ipAddress)"

    /**
     * Includes ipAddress although it is constant, so Users with equal ids are equal and have equal
     * hash codes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        return id == other.id && ipAddress == other.ipAddress
    }

    override fun hashCode(): Int = id.hashCode() * 31 + ipAddress.hashCode()
}

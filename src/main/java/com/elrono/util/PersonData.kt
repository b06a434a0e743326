/*
 * Pairs a Person with its namePy string and orders pairs by that string alone.
 */
package com.elrono.util

import com.elrono.bean.Person

private data class PersonData(
    val person: Person,
    val namePy: String
) : Comparable<PersonData> {
    override fun compareTo(other: PersonData): Int {
        return this.namePy.compareTo(other.namePy)
    }
}

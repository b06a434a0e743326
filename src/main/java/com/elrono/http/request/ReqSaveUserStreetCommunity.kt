/*
 * Three nullable ids, each set separately; Gson writes them under these property names.
 */
package com.elrono.http.request

import androidx.annotation.Keep

/**
 * Body of POST user/saveUserStreetCommunity: the user, the chosen street (parentId) and the
 * community under it.
 */
@Keep
class ReqSaveUserStreetCommunity {
    var userId: String? = null
    var parentId: String? = null
    var communityId: String? = null
}

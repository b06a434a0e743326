/*
 * Flattens the nested map into a single street list and then regroups it by province, city and
 * district to build the picker levels. The keys of both maps are ignored, so only the fields of
 * each Street decide the grouping.
 */
package app.picker

import com.elrono.bean.Street

/**
 * Builds the four picker levels (province, city, district, street) from the nested street map.
 */
fun buildTree(result: Map<String, Map<String, List<Street>>>): OptionsPicker<String, String, String, Street> {
    val mList2 = mutableListOf<List<Street>>()
    for (councilList in result.values) {
        mList2.addAll(councilList.values)
    }

    val mList3 = mutableListOf<Street>()
    for (council in mList2) {
        mList3.addAll(council)
    }

    // groupBy keeps keys in the order they first appear, so every level walks provinces, cities
    // and districts in the same order and the indices line up across levels. Calling distinct on
    // map keys changes nothing.
    val labels1 = mList3.groupBy { it.province }.keys.asSequence().distinct().toList()
    val labels2 = mList3.groupBy { it.province }.values.map { prvList ->
        prvList.groupBy { it.city }.keys.asSequence().distinct().toList()
    }.toList()
    val labels3 = mList3.groupBy { it.province }.values.map { prvList ->
        prvList.groupBy { it.city }.values.map { cityList ->
            cityList.groupBy { it.district }.keys.asSequence().distinct().toList()
        }.toList()
    }.toList()
    val labels4 = mList3.groupBy { it.province }.values.map { prvList ->
        prvList.groupBy { it.city }.values.map { cityList ->
            cityList.groupBy { it.district }.values.map { distList ->
                // distList 里才是真正的街道列表
                distList
            }.toList()
        }.toList()
    }.toList()

    return OptionsPicker(
        options1Items = labels1,
        options2Items = labels2,
        options3Items = labels3,
        options4Items = labels4,
    )
}

/**
 * Alias that returns exactly what buildTree returns.
 */
fun buildStreetTree(result: Map<String, Map<String, List<Street>>>) = buildTree(result)

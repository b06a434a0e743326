/*
 * Lists the chart's health measurement kinds. Each constant carries a localized title, a pair of
 * colors, a numeric chart type and a unit. The titles and most units come from ThresholdConverter,
 * so they are resolved once, when the enum class first loads. A companion maps fixed title strings
 * back to a constant. Each constant also reads or stores a per-person show/hide flag through the
 * HealthChartDatabase singleton's DAO.
 */
package com.quadanix.health.chart.data

import androidx.annotation.Keep
import com.quadanix.health.chart.db.HealthChartDatabase
import com.quadanix.mobileapp.R
import com.quadanix.health.chart.util.ThresholdConverter


@Keep
enum class HealthDataType(
        @JvmField
        val title: String,
        @JvmField
        val colors: IntArray,
        @JvmField
        val chartType: Int,
        @JvmField
        val unit: String,
) {

    /**
     * Colors are given as signed int color values. chartType runs from 0 to 8 in declaration
     * order, so it equals each constant's ordinal.
     */
    BP(ThresholdConverter.getString(R.string.chart_health_bp), intArrayOf(-10947670, -15093911),0,ThresholdConverter.getString(R.string.chart_unit_bp)),
    BS(ThresholdConverter.getString(R.string.chart_health_bs),
        intArrayOf(-2070278, -3593773),1,ThresholdConverter.getString(R.string.chart_unit_bs)),
    P(ThresholdConverter.getString(R.string.chart_health_bpm),
        intArrayOf(-32700, -301502),2,ThresholdConverter.getString(R.string.chart_unit_bpm)),
    /**
     * SO2 is the only constant whose unit is a literal rather than a resource string.
     */
    SO2(ThresholdConverter.getString(R.string.chart_health_so2),
        intArrayOf(-12272897, -10057474),3,"%"),
    STEP(ThresholdConverter.getString(R.string.chart_health_step),
        intArrayOf(-14487096, -15548257),4,ThresholdConverter.getString(R.string.chart_unit_step)),
    TMP(ThresholdConverter.getString(R.string.chart_health_heat),
        intArrayOf(-6289, -73922),5,ThresholdConverter.getString(R.string.chart_unit_heat)),

    UA(ThresholdConverter.getString(R.string.chart_health_ua),
        intArrayOf(-12558854, -12558854),6,ThresholdConverter.getString(R.string.chart_unit_ua)),
    CHOL(ThresholdConverter.getString(R.string.chart_health_chol),
        intArrayOf(-965009, -965009),7,ThresholdConverter.getString(R.string.chart_unit_chol)),
    /**
     * ECG reuses CHOL's color pair.
     */
    ECG(ThresholdConverter.getString(R.string.chart_health_ecg),
        intArrayOf(-965009, -965009),8,""),
    ;

    companion object {

        /*get the type by its title*/
        @JvmStatic
        fun getTypeOfTitle(title: String?): HealthDataType? {
	        // Matching is exact and case-sensitive. A null or unlisted title yields null, and
	        // three different titles all resolve to BP.
	        return when (title) {
		        "血糖" -> BS
		        "血压" -> BP
		        "血氧" -> SO2
		        "心率" -> P
		        "活动量" -> STEP
		        "体温" -> TMP
		        "尿酸" -> UA
		        "胆固醇" -> CHOL
		        "心电" -> ECG
		        "血压收缩压" ->  BP
		        "血压舒张压" -> BP
		        else -> null
	        }
        }


    }
    /*查询相应健康项目的显示状态*/
    fun isShow(person:String):Boolean{
        // A null answer from the DAO falls back to true, so the type counts as shown unless a
        // stored flag says otherwise.
        return  HealthChartDatabase.getInstance().healthTypeStatusDao().findHealthTypeStatusByType(person,this) ?: true
    }
    /*设置相应健康项目的隐藏，显示功能*/
   fun setShow(person:String,isShow:Boolean){
        // The flag is stored against this person and this constant, the same pair that
        // HealthTypeStatus uses as its primary key.
        HealthChartDatabase.getInstance().healthTypeStatusDao().addHealthTypeStatus(person,this,isShow)
    }
}

/*
 * Builds typed health record objects, one factory method per record class. Every method fills the
 * same header. The type string is copied into type, type name and type code. measuredAt sets the
 * start and end times, and createdAt sets the create and update times, all turned into strings by
 * TimeFormatter. After that, each method sets only the value, level or data fields its record
 * class carries.
 */
package app.health.device.factory

import app.device.TimeFormatter
import com.quadanix.health.measure.data.CountRecord
import com.quadanix.health.measure.data.DecimalRecord
import com.quadanix.health.measure.data.DoubleIntRecord
import com.quadanix.health.measure.data.DoubleValueRecord
import com.quadanix.health.measure.data.DualValueRecord
import com.quadanix.health.measure.data.EcgData
import com.quadanix.health.measure.data.EcgRecord
import com.quadanix.health.measure.data.LevelRecord
import com.quadanix.health.measure.data.RealValueRecord
import com.quadanix.health.measure.data.TimestampRecord

/**
 * 记录工厂类，用于创建不同类型的健康记录对象
 */
object RecordFactory {
    /**
     * Every time field of every record passes through here, so changing the format changes them
     * all.
     */
    private fun formatTimestamp(timestamp: Long): String {
        return TimeFormatter.format(timestamp)
    }

    /**
     * 创建计数记录
     */
    @JvmStatic
    fun createCountRecord(type: String?, createdAt: Long, measuredAt: Long, value: Int): CountRecord {
        return CountRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            // Start and end both come from measuredAt, so the record covers a single instant.
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            // A new record gets an update time equal to its create time.
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setValue(value)
        }
    }

    /**
     * 创建小数记录
     */
    @JvmStatic
    fun createDecimalRecord(type: String?, createdAt: Long, measuredAt: Long, value: Double): DecimalRecord {
        // This method, createDoubleRecord and createRealRecord fill the same fields from a Double.
        // They differ only in the record class they construct.
        return DecimalRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setValue(value)
        }
    }

    /**
     * 创建双精度值记录
     */
    @JvmStatic
    fun createDoubleRecord(type: String?, createdAt: Long, measuredAt: Long, value: Double): DoubleValueRecord {
        return DoubleValueRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setValue(value)
        }
    }

    /**
     * 创建实数记录
     */
    @JvmStatic
    fun createRealRecord(type: String?, createdAt: Long, measuredAt: Long, value: Double): RealValueRecord {
        return RealValueRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setValue(value)
        }
    }

    /**
     * 创建双值记录
     */
    @JvmStatic
    fun createDualValueRecord(type: String?, createdAt: Long, measuredAt: Long, value1: Double, value2: Double, level: Int): DualValueRecord {
        // value1 goes to the first value and value2 to the second, so swapping the arguments swaps
        // the stored readings.
        return DualValueRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setFirstValue(value1)
            setSecondValue(value2)
            setLevel(level)
        }
    }

    /**
     * 创建等级记录
     */
    @JvmStatic
    fun createLevelRecord(type: String?, createdAt: Long, measuredAt: Long, level: Int): LevelRecord {
        // A level record carries a level but no numeric value.
        return LevelRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setLevel(level)
        }
    }

    /**
     * 创建双精度值带等级记录
     */
    @JvmStatic
    fun createDoubleIntRecord(type: String?, createdAt: Long, measuredAt: Long, value: Double, level: Int): DoubleIntRecord {
        // Stores a Double reading together with its level in one record.
        return DoubleIntRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
            setValue(value)
            setLevel(level)
        }
    }

    /**
     * 创建时间戳记录
     */
    @JvmStatic
    fun createTimestampRecord(type: String?, createdAt: Long, measuredAt: Long, timestamp: Long, level: Int): TimestampRecord {
        // This is the only record whose end time does not come from measuredAt. With measuredAt
        // 1000 and timestamp 5000, start is format(1000) and end is format(5000).
        return TimestampRecord().apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            // The end time comes from timestamp.
            setEndTime(formatTimestamp(timestamp))
            setLevel(level)
        }
    }

    /**
     * 创建心电记录
     */
    @JvmStatic
    fun createEcgRecord(type: String?, createdAt: Long, measuredAt: Long, ecgData: EcgData): EcgRecord {
        // The ECG samples are passed to the constructor, and only the shared header fields are set
        // afterwards.
        return EcgRecord(ecgData).apply {
            setType(type)
            setTypeName(type)
            setTypeCode(type)
            setStartTime(formatTimestamp(measuredAt))
            setCreateTime(formatTimestamp(createdAt))
            setUpdateTime(formatTimestamp(createdAt))
            setEndTime(formatTimestamp(measuredAt))
        }
    }
}

// Part of the Xtream and DVR stand-ins, for runs and tests only: the app on a device never gets these bytes.
package com.dortatra.stubs

import java.io.ByteArrayOutputStream

/**
 * A small MPEG-TS stream as the Xtream and DVR stand-ins serve it: a programme table naming one AAC audio stream per
 * language, two silent ADTS frames in each, and clock references [seconds] apart, so a player reads the tracks
 * and the length without anything to decode.
 */
internal object MpegTs {
    private const val PMT_PID = 0x1000
    private const val FIRST_AUDIO_PID = 0x100

    fun stream(seconds: Long, languages: List<String>): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(packet(0, section(0x00, 0x0001, byteArrayOf(0, 1, (0xE0 or (PMT_PID shr 8)).toByte(), PMT_PID.toByte()))))
        val es = ByteArrayOutputStream()
        languages.forEachIndexed { i, lang ->
            val pid = FIRST_AUDIO_PID + i
            es.write(byteArrayOf(0x0F, (0xE0 or (pid shr 8)).toByte(), pid.toByte(), 0xF0.toByte(), 6, 0x0A, 4))
            es.write(lang.toByteArray(Charsets.US_ASCII) + 0)
        }
        val pmt = byteArrayOf((0xE0 or (FIRST_AUDIO_PID shr 8)).toByte(), FIRST_AUDIO_PID.toByte(), 0xF0.toByte(), 0) + es.toByteArray()
        out.write(packet(PMT_PID, section(0x02, 0x0001, pmt)))
        languages.indices.forEach { i -> out.write(packet(FIRST_AUDIO_PID + i, pes(), pcr = if (i == 0) 0L else null)) }
        // The last clock reference sets the length.
        out.write(packet(FIRST_AUDIO_PID, ByteArray(0), pcr = seconds * 90_000L, start = false))
        return out.toByteArray()
    }

    /** One 188-byte packet of [pid] carrying [payload], with a clock reference when [pcr] is given. */
    private fun packet(pid: Int, payload: ByteArray, pcr: Long? = null, start: Boolean = true): ByteArray {
        val p = ByteArray(188) { 0xFF.toByte() }
        p[0] = 0x47
        p[1] = ((if (start) 0x40 else 0) or (pid shr 8)).toByte()
        p[2] = pid.toByte()
        var at = 4
        if (pcr != null || payload.size < 184) {
            // Adaptation field: a clock reference and/or stuffing up to the payload.
            val fieldLength = 183 - payload.size
            p[3] = (if (payload.isEmpty()) 0x20 else 0x30).toByte()
            p[4] = fieldLength.toByte()
            p[5] = if (pcr != null) 0x10 else 0x00
            if (pcr != null) {
                p[6] = (pcr shr 25).toByte(); p[7] = (pcr shr 17).toByte(); p[8] = (pcr shr 9).toByte()
                p[9] = (pcr shr 1).toByte(); p[10] = ((pcr and 1L) shl 7 or 0x7EL).toByte(); p[11] = 0
            }
            at = 5 + fieldLength
        } else {
            p[3] = 0x10
        }
        payload.copyInto(p, at)
        return p
    }

    /** A PSI section of table [tableId] with the pointer field before it and its CRC after it. */
    private fun section(tableId: Int, id: Int, body: ByteArray): ByteArray {
        val length = 5 + body.size + 4
        val s = byteArrayOf(tableId.toByte(), (0xB0 or (length shr 8)).toByte(), length.toByte(),
            (id shr 8).toByte(), id.toByte(), 0xC1.toByte(), 0, 0) + body
        val crc = crc32(s)
        return byteArrayOf(0) + s + byteArrayOf((crc shr 24).toByte(), (crc shr 16).toByte(), (crc shr 8).toByte(), crc.toByte())
    }

    /** An audio PES packet (PTS 0) of two silent stereo 48 kHz AAC frames. */
    private fun pes(): ByteArray {
        val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x4C, 0x80.toByte(), 0x01, 0x7F, 0xFC.toByte(),
            0x21, 0x10, 0x04, 0x60, 0x8C.toByte(), 0x1C)
        frame[4] = (frame.size shr 3).toByte(); frame[5] = ((frame.size and 7) shl 5 or 0x1F).toByte()
        val data = frame + frame
        val header = byteArrayOf(0x80.toByte(), 0x80.toByte(), 5, 0x21, 0, 1, 0, 1)
        val length = header.size + data.size
        return byteArrayOf(0, 0, 1, 0xC0.toByte(), (length shr 8).toByte(), length.toByte()) + header + data
    }

    private fun crc32(bytes: ByteArray): Int {
        var crc = -1
        for (b in bytes) {
            crc = crc xor (b.toInt() and 0xFF shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        return crc
    }
}

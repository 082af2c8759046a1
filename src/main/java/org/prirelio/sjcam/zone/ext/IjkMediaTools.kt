/*
 * Applies IjkMediaPlayer option sets chosen by a numeric play type. Type 1 gets a low-latency live
 * profile, and type 4 and every other value get the same on-demand profile. A shared block of
 * options is applied after either one. setOption is the only public entry point. The private
 * helpers keep no state and only call setOption on the player they are given.
 */
package org.prirelio.sjcam.zone.ext

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * @Desc: IJK播放器工具类
 */
object IjkMediaTools {
    //region 常量定义
    private const val BUFFER_SIZE = 512 * 1024L  // 直播使用的小缓冲区
    /**
     * 16 MiB cap on the on-demand buffer; rtbufsize later takes a quarter of it, 4 MiB.
     */
    private const val BUFFER_SIZE_VOD = 16 * 1024 * 1024L  // 点播使用的大缓冲区
    /**
     * 65536 bytes, used as both the UDP socket buffer size and the maximum packet size.
     */
    private const val UDP_BUFFER_SIZE = 64 * 1024L
    //endregion

    /**
     * 设置IJK播放器的配置选项
     * @param playType 播放类型（1 直播，4 点播，其他为默认）
     * @param mediaPlayer IJK播放器实例
     */
    fun setOption(playType: Int, mediaPlayer: IjkMediaPlayer) {
        // The play type only selects the profile; no other input changes the options.
        when (playType) {
            // setOption always passes isUdp true, so play type 1 always receives the UDP block.
            1 -> configureLiveMode(mediaPlayer, true)
            4 -> configureVodMode(mediaPlayer)
            else -> configureDefaultMode(mediaPlayer)
        }
        // Runs after whichever profile was chosen, for every play type.
        applyCommonConfig(mediaPlayer)
    }

    /**
     * 配置直播模式 - 极速启播优化(TCP和UDP通用)
     */
    private fun configureLiveMode(ijkPlayer: IjkMediaPlayer, isUdp: Boolean) {
        // 核心低延迟配置
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "LivePlay", 1)
        // "fast" is a player flag; the two reconnect flags are FFmpeg format options that let the
        // input reconnect after a drop or an end of stream.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_at_eof", 1)

        // The transport-specific options are set between the core live flags and the buffering
        // settings.
        if (isUdp) {
            configureUdpLiveMode(ijkPlayer)
        } else {
            configureTcpLiveMode(ijkPlayer)
        }

        // 极速缓冲配置
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0)
        // Buffering stays off (infbuf 0) while packet buffering stays on, so start-up waits only
        // for a small amount of data.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1)  // 快速启动
        // Live buffer cap of 512 KiB (524288 bytes), far below the 16 MiB on-demand cap.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", BUFFER_SIZE)
        // Real-time buffer of 1 MiB (1048576 bytes) for live input.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtbufsize", 1024 * 1024)

        // 极致速度优化
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer")
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flags", "low_delay")
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "avioflags", "direct")

        // 快速启动分析
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 16384)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1)

        // 解码优化
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48)
        // Frames may be dropped when decoding falls behind, so that playback stays near real time.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1)

        // 禁用准确seek
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0)

        // 网络超时和连接优化
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 5000000)
        // Turns off detection of HTTP range support for live input.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)
        // The user-agent string differs between the live and on-demand profiles.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "IJKPlayer-Live")
    }

    /**
     * 配置UDP直播模式
     */
    private fun configureUdpLiveMode(ijkPlayer: IjkMediaPlayer) {
        // UDP-specific player flag plus the 64 KiB socket and packet limits from UDP_BUFFER_SIZE.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "LivePlayUdp", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "udp-buffer-size", UDP_BUFFER_SIZE)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "udp-max-packet-size", UDP_BUFFER_SIZE)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "multiple_requests", 1)

        // UDP优化
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtp-transport", "udp")
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fps-probe-size", 0)
    }

    /**
     * 配置TCP直播模式
     */
    private fun configureTcpLiveMode(ijkPlayer: IjkMediaPlayer) {
        // Forces RTSP over TCP with a 10-second read/write timeout (10000000 microseconds).
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp")
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "tcp-rw-timeout", 10000000)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "seek-at-start", 0)
    }

    /**
     * 配置点播模式
     */
    private fun configureVodMode(ijkPlayer: IjkMediaPlayer) {
        // MediaCodec配置
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0)

        // 缓冲配置
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", BUFFER_SIZE_VOD)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtbufsize", BUFFER_SIZE_VOD / 4)

        // 格式和协议
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", "0")
        // Only the listed protocols may be opened by the demuxer.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
            "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto,rtsp")
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)

        // 解码和渲染
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0)
        // Video is rendered to a 32-bit RGB overlay.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32)

        // 启动配置
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user-agent", "IJKPlayer-VOD")
        // Probing runs for up to 2 seconds (2000000 microseconds) and 1 MiB, so stream detection
        // is more thorough than in the live profile.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 2000000)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024 * 1024)

        // 性能优化
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", 0)
        // The picture queue holds 16 frames and the cached duration is capped at 3000.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", 16)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3000)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "get-av-frame-timeout", 10000000)
        ijkPlayer.setOption(1, "fflags", "fastseek")
    }

    /**
     * 配置默认模式
     */
    private fun configureDefaultMode(ijkPlayer: IjkMediaPlayer) {
        // Play types other than 1 and 4 receive exactly the options of play type 4.
        configureVodMode(ijkPlayer)
    }

    /**
     * 应用通用配置
     */
    private fun applyCommonConfig(ijkPlayer: IjkMediaPlayer) {
        // Caps the frame rate at 120 and clears the DNS cache for each player this configures.
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 120)
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
        ijkPlayer.setOption(1, "buffer_size", "65536")
        ijkPlayer.setOption(2, "skip_loop_filter", 0)
        ijkPlayer.setOption(4, "soundtouch", 1)
        ijkPlayer.setOption(4, "enable-metadata", 1)
        ijkPlayer.setOption(4, "find_stream_info", 1)
    }
}

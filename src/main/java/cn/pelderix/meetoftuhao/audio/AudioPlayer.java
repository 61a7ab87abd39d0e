package cn.pelderix.meetoftuhao.audio;

public class AudioPlayer {
}

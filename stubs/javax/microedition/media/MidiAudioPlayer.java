/*
 * Plays MIDI through Java's sequencer and synthesizer and reports state changes to its listeners;
 * unlike MMAPI's Player, setLoopCount is ignored, so playback always stops at the end of the media
 * instead of repeating.
 */
package javax.microedition.media;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * A stand-in for the phone's MIDI player, the class MicroEmulator's Manager creates for audio/midi,
 * ahead of MicroEmulator's own (which sends no started or stopped events, reports no duration and
 * closes at the end of the media). It plays through Java's sequencer and synthesizer and tells its
 * listeners as MMAPI says: started, stopped, endOfMedia (back in PREFETCHED), closed.
 */
class MidiAudioPlayer implements Player, VolumeControl, MetaEventListener {
    private int state = UNREALIZED;
    private Sequencer sequencer;
    private Synthesizer synthesizer;
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private int level = 100;
    private boolean muted;

    boolean open(InputStream in, String type) {
        try {
            sequencer = MidiSystem.getSequencer(false);
            synthesizer = MidiSystem.getSynthesizer();
            sequencer.open();
            synthesizer.open();
            sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
            sequencer.setSequence(MidiSystem.getSequence(in));
            sequencer.addMetaEventListener(this);
            return true;
        } catch (Exception e) {
            System.out.println("MIDI player not opened: " + e);
            sequencer = null;
            return false;
        }
    }

    private void tell(String event, Object data) {
        for (PlayerListener listener : new Vector<PlayerListener>(listeners)) {
            listener.playerUpdate(this, event, data);
        }
    }

    public void realize() throws MediaException {
        if (sequencer == null) {
            throw new MediaException("device error");
        }
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (state != STARTED) {
            sequencer.start();
            state = STARTED;
            tell(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
        }
    }

    public void stop() {
        if (state == STARTED) {
            sequencer.stop();
            state = PREFETCHED;
            tell(PlayerListener.STOPPED, Long.valueOf(getMediaTime()));
        }
    }

    public void deallocate() {
        stop();
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state != CLOSED) {
            stop();
            if (sequencer != null) {
                sequencer.close();
                synthesizer.close();
            }
            state = CLOSED;
            tell(PlayerListener.CLOSED, null);
        }
    }

    /** At the end of the track the player goes back to PREFETCHED at its start, and says so. */
    public void meta(MetaMessage message) {
        if (message.getType() == 47 && state == STARTED) {
            final Long end = Long.valueOf(getDuration());
            sequencer.stop();
            sequencer.setMicrosecondPosition(0);
            state = PREFETCHED;
            new Thread() {
                public void run() {
                    tell(PlayerListener.END_OF_MEDIA, end);
                }
            }.start();
        }
    }

    /**
     * Returns the time asked for without clamping it, unlike MMAPI, where a negative time becomes
     * 0, a time past the end becomes the duration, and the time actually set is returned.
     */
    public long setMediaTime(long time) {
        sequencer.setMicrosecondPosition(time);
        return time;
    }

    public long getMediaTime() {
        return sequencer == null ? TIME_UNKNOWN : sequencer.getMicrosecondPosition();
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return sequencer == null ? TIME_UNKNOWN : sequencer.getMicrosecondLength();
    }

    public String getContentType() {
        return "audio/midi";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control getControl(String type) {
        return type.endsWith("VolumeControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        for (MidiChannel channel : synthesizer.getChannels()) {
            channel.controlChange(7, muted ? 0 : this.level * 127 / 100);
        }
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        setLevel(level);
    }

    public boolean isMuted() {
        return muted;
    }
}

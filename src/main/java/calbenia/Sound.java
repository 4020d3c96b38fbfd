package calbenia;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;

/**
 * Plays one MIDI note per instance on its own thread, with the pitch and channel taken from the
 * port number.
 */
public class Sound implements Runnable{
int port1;
int port;
int velocity1;
int velocity;
int noteCount1;
int noteCount;
 /**
  * Only port, velocity and noteCount are set; the fields ending in 1 stay 0.
  */
 public Sound(int port1, int velocity1, int noteCount1){  
 	this.port=port1;
	this.velocity=velocity1;
	this.noteCount=noteCount1;
	}

public void run() {
note(port, velocity,noteCount);
    }
public void note(int port, int velocity, int noteCount) {
        // Port 443 gives channel 11, note 443%15 = 8, and a duration of 50+443 = 493 ms.
        int nChannelNumber=port%16;
        int nNoteNumber=0;
        int nVelocity=0;
        int nDuration=0;
        nNoteNumber=port%15;
        // Note numbers only range from 0..127 for General
        // MIDI. If the computed value is outside of this
        // range, then clamp the value to being within the range.
        nNoteNumber=Math.min(127, Math.max(0, nNoteNumber));
        nVelocity=(800+(velocity%2000));
        // For General MIDI (and most synthesizers), velocity
        // values range from 0..127. Therefore, if the
        // calculated value is outside this range, we clamp.
        nVelocity=Math.min(127, Math.max(0, nVelocity));
        nDuration=(50+port);
        nDuration=Math.max(0, nDuration);
        // Every note opens the default synthesizer again, and the program exits if no synthesizer
        // can be obtained or opened.
        Synthesizer synthesizer=null;
        try {
            synthesizer=MidiSystem.getSynthesizer();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
            System.exit(1);
        }
        try {
            synthesizer.open();
        } catch (MidiUnavailableException e) {
            e.printStackTrace();
            System.exit(1);
        }
        MidiChannel[] channels=synthesizer.getChannels();
        MidiChannel channel=channels[nChannelNumber];
        // noteCount is the running MidiCount, so the bend grows with each note played.
        channel.setPitchBend(noteCount);
 		
           channel.noteOn(nNoteNumber, nVelocity);
                  channel.controlChange(7, 127);
                  // hold the note for nDuration milliseconds
                  try {
                      Thread.sleep(nDuration);
                  } catch (java.lang.InterruptedException e) {
                  }
 		channel.noteOff(nNoteNumber);
  // every note closes the synthesizer it opened
  	channel.allNotesOff();
 	synthesizer.close();
     }
       
}

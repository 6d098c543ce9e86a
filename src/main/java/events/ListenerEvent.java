/*
 * Each source owns one mutable State, whose closed flag is shared by all events from that source.
 */
package events;

/**
 * An event with the source that sent it; a closed source's events are dropped.
 */
public final class ListenerEvent {
   public final Source source;

   public ListenerEvent(Source source) {
      this.source = source;
   }

   public static final class Source {
      public final State state = new State();
   }

   public static final class State {
      public boolean closed;
   }
}

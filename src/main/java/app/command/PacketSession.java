package app.command;

/** Another name of ConnectionState, used by some callers; it adds nothing. */
public class PacketSession extends ConnectionState {
}

package app.command;

/** Another name of EcuRequest, used by some callers; it adds nothing. */
public class PacketSender extends EcuRequest {
}

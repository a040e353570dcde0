package app.command;

/** Another name of WifiHelper, used by FrmMain; it adds nothing. */
public class WifiConnector extends WifiHelper {
}

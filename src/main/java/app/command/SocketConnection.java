/*
 * Manages one TCP connection to port 8080 and the two background threads that drive it. connect
 * opens and tunes the socket. startReceiving, or doneAndStart, launches a reader thread that
 * passes each chunk it reads to ConnectionState.processReceivedBytes, and send writes raw frames.
 * start2 launches a heartbeat thread that calls heartbeat about every 100 ms until stop clears the
 * running flag; heartbeat drains the send queue, greets the unit once per link-up and counts down
 * to a reconnect while the link is down. disconnect closes the socket, clears the queues and waits
 * for the reader to end, and static helpers measure frame lengths and trace packets.
 */
package app.command;

import androidx.appcompat.widget.u1;

import app.schedule.ChargeScheduleFormatter;
import app.settings.items.Helper;

import com.cyvolor.remote_ecp.baseClass.ActiveSession;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Each instance owns its socket, thread handles, running flag and retry counter, while the static
 * flags, log buffer and sessionStarted are shared by every instance.
 */
public final class SocketConnection {
   /**
    * Gates logException: unless this is set, exceptions passed there produce no output at all.
    */
   public static boolean debug = false;
   static FileOutputStream logStream = null;
   /**
    * Gates logPacket, so with tracing off no packet is split or formatted.
    */
   public static boolean traceEnabled = false;

   /**
    * Created in the static initializer; getLogText returns its current contents as one string.
    */
   static StringBuilder logBuffer;

   /**
    * Same value that retryCounter starts from and is reset to.
    */
   final int maxRetries = 30;
   /**
    * Ten seconds in milliseconds, the same span connect waits for the TCP handshake.
    */
   final int connectTimeout = 10000;

   /**
    * Set by connect and nulled by disconnect; the reader loop and send both treat null as no
    * connection.
    */
   Socket socket;

   /**
    * Created once by start2 and nulled by stop, so a later start2 builds a new thread.
    */
   Thread heartbeatThread;
   /**
    * Read by the heartbeat loop before every pass; stop sets it false and start2 sets it true
    * before creating a thread.
    */
   boolean running = true;

   /**
    * Counts heartbeat ticks while the link is down. It starts at 30 and is tested before it is
    * decremented, so the 31st consecutive down tick after a reset triggers a reconnect. Later
    * retries then come every 30 ticks, because the reset to 30 is followed by a decrement on the
    * same tick.
    */
   private int retryCounter = 30;

   /**
    * True once the hello and command frame have been sent for the current link-up. Clearing it on
    * a down tick makes the next link-up send them again.
    */
   static boolean sessionStarted;

   /**
    * Set by startReceiving and only cleared by disconnect after joining, so startReceiving builds
    * a fresh reader only after a disconnect.
    */
   private Thread receiveThread;

   static {
      try {
         logBuffer = new StringBuilder();
      } catch (SafeGuardException ex) {
      }
   }

   public static String getLogText() {
      try {
         return logBuffer.toString();
      } catch (SafeGuardException ex) {
         return null;
      }
   }

   /**
    * Splits a raw buffer into frames and traces each one, prefixed differently for outgoing and
    * incoming data. A first byte of -9 means a three-byte header with a two-byte length: bytes -9,
    * 1, 16 give 256 | (16 + 3) = 275. A first byte of -10 or -13 means a two-byte header, so -10,
    * 4 gives 4 + 2 = 6. Any other first byte takes all byteCount bytes as one frame.
    */
   static void logPacket(byte[] data, int byteCount, boolean outgoing) {
      if(!traceEnabled) {
         return;
      }

      // Never reads past the array even if the caller overstates the count.
      if(byteCount > data.length) {
         byteCount = data.length;
      }

      // Zero or negative counts produce no trace.
      if(byteCount < 1) {
         return;
      }

      // Scratch copy of the current frame, reused for every frame in the buffer.
      byte[] packet = new byte[1024];
      int remaining;
      if(Integer.parseInt("0") != 0) {
         packet = null;
         remaining = 1;
      } else {
         // Counts bytes not yet traced; the loop ends once it reaches zero or below.
         remaining = byteCount;
      }

      int offset = 0;
      do {
         byte type = data[offset];
         int flag = 2;
         int length;
         // The first byte of each frame selects how its length is read.
         if(type == -9) {
            byte highByte = data[offset + 1];
            int high;
            if(Integer.parseInt("0") != 0) {
               high = 1;
               flag = 8;
            } else {
               high = toUnsigned(highByte) << 8;
            }

            length = high | toUnsigned(flag != 0 ? data[offset + 2] : (byte)0) + 3;
         } else if(data[offset] != -10 && data[offset] != -13) {
            length = byteCount;
         } else {
            length = toUnsigned(data[offset + 1]) + 2;
         }

         // A length read from a header never exceeds the byte count given by the caller.
         if(length > byteCount) {
            length = byteCount;
         }

         int copied;
         for(copied = 0; copied < length; ++copied) {
            packet[copied] = data[offset + copied];
         }

         // Moves on to the next frame; offset advances by exactly the bytes copied.
         remaining -= length;
         offset += copied;

         try {
            StringBuilder builder = new StringBuilder();
            String prefix;
            if(outgoing) {
               int seed = u1.a();
               prefix = u1.b(seed * 5 % seed != 0 ? u1.b("", 110) : "", 931);
            } else {
               int seed = u1.a();
               prefix = u1.b(seed * 5 % seed != 0 ? u1.b("", 90) : "", 2805);
            }

            StringBuilder line = builder.append(prefix);
            // Frames starting with codeH or codeG whose fourth byte lies in 0 to 99 get only a
            // fixed text appended and no message logged; every other frame is dumped byte by byte
            // and logged.
            if(packet[0] != ChargeScheduleFormatter.codeH && packet[0] != ChargeScheduleFormatter.codeG || packet[3] >= 100 || packet[3] < 0) {
               for(int i = 0; i < length; ++i) {
                  line.append(" ");
                  int seed = u1.a();
                  line.append(String.format(u1.b(seed * 2 % seed == 0 ? "" : u1.b("", 69), 1023), Byte.valueOf(packet[i])));
               }

               logMessage(line.toString());
            } else {
               int seed = u1.a();
               line.append(u1.b(seed * 2 % seed != 0 ? u1.b("", 53) : "", 183));
            }
         } catch (Exception ex) {
            // A formatting failure is logged and the loop moves on to the next frame.
            logException(ex);
         }
      } while(remaining > 0);
   }

   /**
    * Prints the stack trace and passes the exception text to logMessage, but only while debug is
    * set.
    */
   public static void logException(Exception ex) {
      try {
         if(debug) {
            ex.printStackTrace();
            logMessage(ex.toString());
         }
      } catch (SafeGuardException guard) {
      }
   }

   public static void logMessage(String msg) {
   }

   /**
    * Maps a signed byte to 0 to 255, so -1 becomes 255 and 127 stays 127.
    */
   static int toUnsigned(byte signedValue) {
      int value = signedValue;
      return value < 0 ? value + 256 : value;
   }

   /**
    * Does nothing when no log stream was opened; a failing close is logged and not thrown.
    */
   public static void closeLog() {
      if(logStream != null) {
         try {
            logStream.close();
         } catch (IOException ex) {
            logException(ex);
         }
      }

   }

   /**
    * Returns the full length of the frame at the start of buffer, header included. Bytes -9, 2, 5
    * give 2 * 256 + 5 + 3 = 520, and bytes -10, 4 give 4 + 2 = 6. The result is capped at the
    * buffer length.
    */
   public static int packetLength(byte[] buffer) {
      int length = 1;
      try {
         // Byte one is read as unsigned, so 0xFF counts as 255, not -1.
         byte lengthByte = buffer[1];
         if(Integer.parseInt("0") == 0) {
            length = lengthByte & 255;
         }

         int total;
         // frames starting with -9 carry a two-byte length, all others a single byte
         if(buffer[0] == -9) {
            int flag;
            if(Integer.parseInt("0") != 0) {
               flag = 9;
            } else {
               length *= 256;
               flag = 8;
            }

            total = length + ((flag != 0 ? buffer[2] : (byte)0) & 255) + 3;
         } else {
            total = length + 2;
         }

         // A header that claims more than was received is cut to what is in the buffer.
         return total > buffer.length ? buffer.length : total;
      } catch (Exception ex) {
         logException(ex);
         return 0;
      }
   }

   /**
    * Clears running so the heartbeat loop exits after its current pass, broadcasts codes 60 and 0,
    * and waits up to one second for the thread. The handle is dropped whether or not the join
    * finished in time.
    */
   public void stop() {
      int code;
      if(Integer.parseInt("0") != 0) {
         code = 0;
      } else {
         this.running = false;
         code = 60;
      }

      ConnectionState.sendIntentWithCodes(code, 0);
      Thread thread = this.heartbeatThread;
      if(thread != null) {
         try {
            // Bounded wait: the loop sleeps at most 100 ms per pass plus the time heartbeat takes,
            // so it normally ends well within the second.
            thread.join(1000L);
         } catch (InterruptedException ex) {
            logException(ex);
         } finally {
            // Runs even if the join is interrupted, so start2 can always create a new thread
            // afterwards.
            this.heartbeatThread = null;
         }
      }

      int seed = u1.a();
      logMessage(u1.b(seed * 3 % seed != 0 ? Helper.xorChars(111, "") : "", 25));
   }

   /**
    * One tick of the heartbeat thread. Queued outgoing work is processed first. While the link is
    * active, the first tick sends the hello and a command frame and every tick advances
    * ConnectionState's timer. While it is down, each tick broadcasts codes 60 and 0 and counts
    * toward a reconnect.
    */
   void heartbeat() {
      // Runs on every tick whether or not the link is up.
      ConnectionState.processSendQueue();
      if(iMobile_AppGlobalVar.isLinkActive()) {
         // sessionStarted is set before the hello is sent, so a failed or skipped hello is not
         // retried until the link drops and comes back.
         if(!sessionStarted) {
            sessionStarted = true;
            int command;
            if(Integer.parseInt("0") != 0) {
               command = 0;
            } else {
               // The hello goes out before the command frame below.
               this.sendHello();
               command = -86;
            }

            // Command byte -86 with argument 0, passed to PacketSender.handleIncoming.
            PacketSender.handleIncoming(PacketBuilder.buildCommandFrame((byte)command, (byte)0));
         }

         // Called only on ticks where the link is active, so the timer stands still while it is
         // down.
         ConnectionState.tickTimer();
      } else {
         // Clearing this makes the next active tick greet the unit again.
         sessionStarted = false;
         // Broadcast on every down tick, with the same codes stop sends.
         ConnectionState.sendIntentWithCodes(60, 0);
         // Checked before the decrement, so the reconnect fires on the tick that finds zero or
         // less.
         if(this.retryCounter <= 0) {
            int key;
            int seed;
            if(Integer.parseInt("0") != 0) {
               key = 1;
               seed = 1;
            } else {
               key = 39;
               seed = Helper.randomIndex();
            }

            logMessage(Helper.xorChars(key, seed * 5 % seed != 0 ? u1.b("", 68) : ""));
            // After the reconnect request the counter is refilled, then decremented below on the
            // same tick.
            iMobile_AppGlobalVar.retryConnection();
            this.retryCounter = 30;
         }

         --this.retryCounter;
      }

   }

   /**
    * Returns the host address of the first non-loopback address found, in whatever order the
    * interfaces and their addresses are listed, IPv4 or IPv6. Returns null when there is none or
    * when listing the interfaces fails. connect takes null as no network.
    */
   final String getLocalAddress() {
      try {
         Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

         while(interfaces.hasMoreElements()) {
            Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();

            while(addresses.hasMoreElements()) {
               InetAddress address = addresses.nextElement();
               // Loopback addresses are skipped, so a device with only loopback counts as having
               // no network.
               if(!address.isLoopbackAddress()) {
                  return address.getHostAddress().toString();
               }
            }
         }
      } catch (SocketException ex) {
         logException(ex);
      }

      return null;
   }

   /**
    * Builds the heartbeat thread if none exists and starts it if it is not running. The thread
    * waits 200 ms, then calls heartbeat and sleeps 100 ms in a loop until running is false.
    */
   public void start2() {
      int seed = u1.a();
      String text;
      if(seed * 2 % seed == 0) {
         text = "";
      } else {
         text = Helper.xorChars(65, "");
      }

      logMessage(Integer.parseInt("0") == 0 ? u1.b(text, 6) : text);
      // An existing handle is reused, so repeated calls do not create a second heartbeat thread.
      if(this.heartbeatThread == null) {
         this.running = true;
         this.heartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
               int startSeed = u1.a();
               logMessage(u1.b(startSeed * 4 % startSeed == 0 ? "" : Helper.xorChars(102, ""), 3));

               try {
                  // Initial delay before the first tick; an interrupt here is logged and the loop
                  // still starts.
                  Thread.sleep(200L);
               } catch (InterruptedException ex) {
                  logException(ex);
                  int value;
                  int divisor;
                  int factor;
                  if(Integer.parseInt("0") != 0) {
                     value = 1;
                     divisor = 1;
                     factor = 1;
                  } else {
                     value = u1.a();
                     factor = 4;
                     divisor = value;
                  }

                  logMessage(u1.b(value * factor % divisor != 0 ? Helper.xorChars(108, "") : "", -83));
               }

               // Only the running flag ends this loop; interrupts during the sleep are logged and
               // the loop carries on.
               while(true) {
                  SocketConnection connection = SocketConnection.this;
                  if(!connection.running) {
                     break;
                  }

                  connection.heartbeat();

                  try {
                     Thread.sleep(100L);
                  } catch (InterruptedException ex) {
                     logException(ex);
                     int value;
                     int divisor;
                     int factor;
                     if(Integer.parseInt("0") != 0) {
                        value = 1;
                        divisor = 1;
                        factor = 1;
                     } else {
                        value = u1.a();
                        factor = 5;
                        divisor = value;
                     }

                     logMessage(u1.b(value * factor % divisor != 0 ? Helper.xorChars(2, "") : "", 11));
                  }
               }

               int endSeed = u1.a();
               logMessage(u1.b(endSeed * 5 % endSeed == 0 ? "" : Helper.xorChars(102, ""), 495));
            }
         });
      }

      // Guards against starting a thread that is already alive.
      if(!this.heartbeatThread.isAlive()) {
         this.heartbeatThread.start();
      }

   }

   /**
    * Synchronized so two callers cannot tear down the same socket at once. Input and output are
    * shut down inside their own try, so a failure there still reaches close. The finally block
    * always clears the queues, drops the socket, refills the retry counter and waits up to 10 s
    * for the reader thread.
    */
   public synchronized void disconnect() {
      try {
         Socket current = this.socket;
         if(current != null) {
            try {
               // Shutting down input makes a blocked read in the reader thread return, which lets
               // that thread leave its loop.
               current.shutdownInput();
               this.socket.shutdownOutput();
            } catch (Exception ex) {
               logException(ex);
            }

            this.socket.close();
            // Brief pause after close before the queues are cleared.
            Thread.sleep(100L);
         }
      } catch (Exception ex) {
         logException(ex);
      } finally {
         // Runs even if close failed, so stale queued data never carries over to the next
         // connection.
         ConnectionState.clearQueues();
         if(Integer.parseInt("0") == 0) {
            // With the socket null, the reader loop's next check breaks out, and send returns
            // false.
            this.socket = null;
         }

         // A fresh connection attempt starts with the full retry budget.
         this.retryCounter = 30;
         Thread thread = this.receiveThread;
         if(thread != null) {
            try {
               // Waits up to 10 s; the handle is dropped either way so startReceiving can build a
               // new reader.
               thread.join(10000L);
            } catch (InterruptedException ex) {
               logException(ex);
            } finally {
               this.receiveThread = null;
            }
         }
      }
   }

   /**
    * Returns false without touching the socket when there is no network. Otherwise it opens a new
    * socket to port 8080 with a 10 s connect timeout. On success it sets linger to zero, turns
    * keep-alive off, makes reads block with no timeout, resets the timer and connect counters,
    * marks socketConnected and returns true. Any other exception disconnects and returns false.
    */
   public boolean connect() {
      try {
         String zero = "0";
         // getLocalAddress returns null when no non-loopback address exists, which is taken as no
         // network.
         if(this.getLocalAddress() == null) {
            return false;
         }

         // Every call replaces the current socket field with a fresh unconnected socket.
         this.socket = new Socket();
         int seed;
         InetSocketAddress address = new InetSocketAddress(Helper.xorChars(77, (seed = Helper.randomIndex()) * 5 % seed != 0 ? Helper.xorChars(50, "") : ""), 8080);
         int check = Integer.parseInt("0");
         String nullText = null;
         int minuend;
         int subtrahend;
         int flag;
         if(check != 0) {
            minuend = 0;
            subtrahend = 0;
            flag = 7;
            address = null;
         } else {
            minuend = -54;
            subtrahend = -44;
            flag = 14;
         }

         int seedValue = 1;
         int key;
         int seed2;
         if(flag != 0) {
            key = minuend - subtrahend;
            seed2 = Helper.randomIndex();
         } else {
            key = 1;
            seed2 = 1;
         }

         String connectingText = Helper.xorChars(key, seed2 * 4 % seed2 != 0 ? Helper.xorChars(56, "") : "");
         Socket target;
         if(Integer.parseInt("0") != 0) {
            target = null;
         } else {
            logMessage(connectingText);
            target = this.socket;
         }

         // SO_REUSEADDR only takes effect if set before the socket is bound, and connect binds it,
         // so this must come first.
         target.setReuseAddress(true);
         int connected;
         try {
            // Waits at most 10 s; a refused or timed-out connect is logged and leads to the
            // failure branch below.
            this.socket.connect(address, 10000);
            connected = 1;
         } catch (Exception ex) {
            logException(ex);
            connected = 0;
         }

         int failedKey = 6;
         if(connected != 0) {
            StringBuilder portText = new StringBuilder();
            int flag2;
            int key2;
            if(Integer.parseInt("0") != 0) {
               flag2 = 6;
               key2 = 1;
            } else {
               key2 = 3;
               flag2 = 10;
            }

            int seed3;
            int factor;
            int divisor;
            if(flag2 != 0) {
               seed3 = Helper.randomIndex();
               factor = 3;
               divisor = seed3;
            } else {
               seed3 = 1;
               divisor = 1;
               factor = 1;
            }

            String portLabel = Helper.xorChars(key2, seed3 * factor % divisor != 0 ? u1.b("", 120) : "");
            int flag3;
            Socket target2;
            if(Integer.parseInt("0") != 0) {
               flag3 = 13;
               target2 = null;
            } else {
               portText.append(portLabel);
               target2 = this.socket;
               flag3 = 6;
            }

            // Logs the local port the system picked for this connection.
            logMessage(flag3 != 0 ? portText.append(target2.getLocalPort()).toString() : null);
            // If the socket reports no connection, nothing below runs and the method falls through
            // to return false.
            if(this.socket.isConnected()) {
               Socket current = this.socket;
               // Integer.parseInt on "0" yields 0, so each chain of branches below takes the path
               // that configures the socket and sets timerCount to 200.
               int check1 = Integer.parseInt("0");
               String emptyText = "0";
               int step;
               String text;
               if(check1 != 0) {
                  text = "0";
                  step = 9;
               } else {
                  // Linger on with zero seconds makes a later close reset the connection at once,
                  // discarding unsent data, instead of waiting for it to drain.
                  current.setSoLinger(true, 0);
                  step = 4;
                  text = "0";
               }

               Socket target3;
               int step2;
               if(step != 0) {
                  target3 = this.socket;
                  text = "0";
                  step2 = 0;
               } else {
                  step2 = step + 10;
                  target3 = null;
               }

               int step3;
               if(Integer.parseInt(text) != 0) {
                  step3 = step2 + 14;
               } else {
                  // Keep-alive probes are off, so a silent peer is noticed only through failed
                  // reads or writes.
                  target3.setKeepAlive(false);
                  target3 = this.socket;
                  step3 = step2 + 7;
                  text = "0";
               }

               int timer;
               int step4;
               if(step3 != 0) {
                  // A zero timeout makes reads in the reader thread block until data arrives or
                  // the socket is closed.
                  target3.setSoTimeout(0);
                  timer = 200;
                  text = "0";
                  step4 = 0;
               } else {
                  step4 = step3 + 10;
                  timer = 256;
               }

               int step5;
               if(Integer.parseInt(text) != 0) {
                  step5 = step4 + 11;
               } else {
                  // Starts ConnectionState's timer at 200 and clears the global connect counter
                  // for the new link.
                  ConnectionState.timerCount = timer;
                  iMobile_AppGlobalVar.connectCounter = 0;
                  step5 = step4 + 4;
                  text = "0";
               }

               StringBuilder addressText;
               int step6;
               if(step5 != 0) {
                  addressText = new StringBuilder();
                  text = "0";
                  step6 = 0;
               } else {
                  step6 = step5 + 15;
                  addressText = null;
               }

               int check2 = Integer.parseInt(text);
               int factor2 = 5;
               int step7;
               int key3;
               if(check2 != 0) {
                  step7 = step6 + 9;
                  key3 = 1;
               } else {
                  step7 = step6 + 15;
                  key3 = 5;
               }

               int seed4;
               int divisor2;
               if(step7 != 0) {
                  seed4 = Helper.randomIndex();
                  divisor2 = seed4;
               } else {
                  seed4 = 1;
                  divisor2 = 1;
                  factor2 = 1;
               }

               String addressLabel = Helper.xorChars(key3, seed4 * factor2 % divisor2 == 0 ? "" : u1.b("", 30));
               Socket target4;
               if(Integer.parseInt("0") != 0) {
                  emptyText = "0";
                  failedKey = 11;
                  target4 = null;
               } else {
                  addressText.append(addressLabel);
                  target4 = this.socket;
               }

               String lineEnd;
               if(failedKey != 0) {
                  addressText.append(target4.getInetAddress());
                  lineEnd = "\n";
               } else {
                  lineEnd = null;
                  zero = emptyText;
               }

               logMessage(Integer.parseInt(zero) == 0 ? addressText.append(lineEnd).toString() : nullText);
               // Set just before the only path that returns true.
               iMobile_AppGlobalVar.socketConnected = true;
               return true;
            }
         } else {
            // A failed connect is logged, and the method returns false with the unconnected socket
            // still held in the field.
            int divisor3;
            if(Integer.parseInt("0") != 0) {
               divisor3 = 1;
               failedKey = 1;
            } else {
               seedValue = Helper.randomIndex();
               divisor3 = seedValue;
            }

            logMessage(Helper.xorChars(failedKey, seedValue * 2 % divisor3 != 0 ? Helper.xorChars(15, "") : ""));
         }
      } catch (Exception ex) {
         // Any unexpected exception while setting up leaves no half-open socket behind, because
         // disconnect nulls it.
         logException(ex);
         this.disconnect();
      }

      return false;
   }

   /**
    * Writes the whole buffer and flushes it. Returns true once a non-empty buffer has been handed
    * to the stream, false when there is no socket or the buffer is empty. On an IOException it
    * logs, calls onDisconnected and returns false, without closing the socket itself.
    */
   public boolean send(byte[] buffer) {
      // No socket means never connected or already torn down by disconnect.
      if(this.socket == null) {
         return false;
      }

      int factor = 5;
      int flag = 4;
      int seed = 1;
      try {
         // An empty buffer is not written; it is logged and reported as false.
         int length = buffer.length;
         if(length > 0) {
            OutputStream out = this.socket.getOutputStream();
            if(out != null) {
               // Writes in one call, and the flush pushes the bytes out instead of leaving them
               // buffered.
               out.write(buffer, 0, length);
               out.flush();
            }

            return true;
         }

         int value;
         int divisor;
         int key;
         if(Integer.parseInt("0") != 0) {
            value = 1;
            divisor = 1;
            key = 1;
         } else {
            value = Helper.randomIndex();
            divisor = value;
            key = 4;
         }

         logMessage(Helper.xorChars(key, value * 5 % divisor != 0 ? u1.b("", 89) : ""));
      } catch (IOException ex) {
         // A write failure is taken as a lost link and reported through onDisconnected.
         logException(ex);
         int key;
         if(Integer.parseInt("0") != 0) {
            flag = 10;
            key = 1;
         } else {
            key = 3717;
         }

         int divisor;
         if(flag != 0) {
            seed = Helper.randomIndex();
            divisor = seed;
         } else {
            divisor = 1;
            factor = 1;
         }

         logMessage(Helper.xorChars(key, seed * factor % divisor != 0 ? u1.b("", 84) : ""));
         iMobile_AppGlobalVar.onDisconnected();
      }

      return false;
   }

   /**
    * Returns false when no socket exists. Otherwise it builds and starts a reader thread if none
    * is held, and returns true, also when one was already held. The reader waits 200 ms, then
    * reads up to 1024 bytes at a time until the socket is null or closed, the stream ends or a
    * read fails.
    */
   public boolean startReceiving() {
      boolean started = false;
      try {
         if(this.socket == null) {
            return false;
         }

         // A held reader, even one that has already ended, prevents a new one until disconnect
         // clears the handle.
         if(this.receiveThread == null) {
            this.receiveThread = new Thread(new Runnable() {
               @Override
               public void run() {
                  // One buffer reused for every read, so processReceivedBytes must use the bytes
                  // before the next read overwrites them.
                  byte[] buffer = new byte[1024];
                  int seed = 1;
                  boolean failed = false;
                  try {
                     try {
                        try {
                           // Gives connect's caller a moment before the first read.
                           Thread.sleep(200L);
                        } catch (InterruptedException ex) {
                           logException(ex);
                           int flag;
                           int key;
                           if(Integer.parseInt("0") != 0) {
                              flag = 10;
                              key = 1;
                           } else {
                              key = 51;
                              flag = 11;
                           }

                           int value;
                           int divisor;
                           int factor;
                           if(flag != 0) {
                              value = Helper.randomIndex();
                              divisor = value;
                              factor = 4;
                           } else {
                              value = 1;
                              divisor = 1;
                              factor = 1;
                           }

                           logMessage(Helper.xorChars(key, value * factor % divisor == 0 ? "" : u1.b("", 109)));
                        }

                        // The socket field is read again on every pass, so disconnect nulling or
                        // closing it ends the loop.
                        while(true) {
                           Socket current = SocketConnection.this.socket;
                           // Checked before each read: null means disconnect ran, closed means
                           // close ran.
                           if(current == null || current.isClosed()) {
                              break;
                           }

                           SocketConnection connection = SocketConnection.this;
                           // Blocks until data arrives, because connect set the read timeout to
                           // zero.
                           int read = (Integer.parseInt("0") != 0 ? null : connection.socket.getInputStream()).read(buffer);
                           // -1 means the peer closed the stream; that is logged and ends the
                           // loop.
                           if(read <= 0) {
                              // A zero-byte read while still connected is simply retried.
                              if(read == 0 && SocketConnection.this.socket.isConnected()) {
                                 continue;
                              }

                              int key;
                              int value;
                              if(Integer.parseInt("0") != 0) {
                                 key = 1;
                                 value = 1;
                              } else {
                                 key = 1007;
                                 value = Helper.randomIndex();
                              }

                              logMessage(Helper.xorChars(key, value * 2 % value != 0 ? Helper.xorChars(78, "") : ""));
                              break;
                           }

                           try {
                              // Bytes arriving while no session exists are dropped, not queued.
                              if(ActiveSession.getInstance() != null) {
                                 ConnectionState.processReceivedBytes(buffer, read);
                              }
                           } catch (Exception ex) {
                              int key;
                              int value;
                              if(Integer.parseInt("0") != 0) {
                                 key = 1;
                                 value = 1;
                              } else {
                                 key = 179;
                                 value = Helper.randomIndex();
                              }

                              String text = Helper.xorChars(key, value * 4 % value == 0 ? "" : Helper.xorChars(78, ""));
                              if(Integer.parseInt("0") == 0) {
                                 logMessage(text);
                                 logException(ex);
                              }

                              // A failure while processing data is logged with its full stack
                              // trace, and reading continues with the next chunk.
                              StackTraceElement[] trace = ex.getStackTrace();
                              for(int i = 0; i < trace.length; ++i) {
                                 logMessage(trace[i].toString());
                              }
                           }
                        }
                     } catch (Exception ex) {
                        // An exception from reading, such as the socket being closed underneath
                        // it, ends the loop and marks the exit as failed.
                        logException(ex);
                        failed = true;
                     }
                  } catch (Throwable error) {
                     // Errors outside Exception report a lost link unless the app is shutting
                     // down, then propagate and end the thread.
                     if(!iMobile_AppGlobalVar.isShuttingDown()) {
                        int divisor;
                        int key;
                        if(Integer.parseInt("0") != 0) {
                           divisor = 1;
                           key = 1;
                        } else {
                           divisor = Helper.randomIndex();
                           key = 64;
                           seed = divisor;
                        }

                        logMessage(Helper.xorChars(key, seed * 2 % divisor != 0 ? u1.b("", 81) : ""));
                        iMobile_AppGlobalVar.onDisconnected();
                     }

                     // Rethrown after reporting, so the final message below is not logged on this
                     // path.
                     throw error;
                  }

                  // Both a clean end of stream and a read failure report the lost link through
                  // onDisconnected, each with its own log message, unless the app is shutting
                  // down.
                  if(!failed) {
                     if(!iMobile_AppGlobalVar.isShuttingDown()) {
                        int key;
                        int value;
                        if(Integer.parseInt("0") != 0) {
                           key = 1;
                           value = 1;
                        } else {
                           key = 24;
                           value = Helper.randomIndex();
                        }

                        String text = value * 4 % value != 0 ? u1.b("", 65) : "";
                        logMessage(Helper.xorChars(key, text));
                        iMobile_AppGlobalVar.onDisconnected();
                     }
                  } else if(!iMobile_AppGlobalVar.isShuttingDown()) {
                     int key;
                     int value;
                     if(Integer.parseInt("0") != 0) {
                        key = 1;
                        value = 1;
                     } else {
                        key = 33;
                        value = Helper.randomIndex();
                     }

                     String text = value * 2 % value == 0 ? "" : Helper.xorChars(53, "");
                     logMessage(Helper.xorChars(key, text));
                     iMobile_AppGlobalVar.onDisconnected();
                  }

                  int divisor;
                  int key;
                  if(Integer.parseInt("0") != 0) {
                     divisor = 1;
                     key = 1;
                  } else {
                     divisor = Helper.randomIndex();
                     key = 127;
                     seed = divisor;
                  }

                  logMessage(Helper.xorChars(key, seed * 2 % divisor == 0 ? "" : Helper.xorChars(36, "")));
               }
            });
            // Started right away; the 200 ms delay inside run comes before the first read.
            this.receiveThread.start();
         }

         // Also reached when a reader was already held, so true does not mean a new thread was
         // started.
         started = true;
      } catch (SafeGuardException ex) {
      }

      return started;
   }

   /**
    * Sends the init frame built from the current session through PacketSender.handleIncoming. With
    * no session it only logs, and since heartbeat has already set sessionStarted, no hello goes
    * out until the link drops and comes back.
    */
   void sendHello() {
      ActiveSession session = ActiveSession.getInstance();
      if(session == null) {
         int check = Integer.parseInt("0");
         int seed = 1;
         int divisor;
         int key;
         if(check != 0) {
            divisor = 1;
            key = 1;
         } else {
            divisor = Helper.randomIndex();
            key = 459;
            seed = divisor;
         }

         logMessage(Helper.xorChars(key, seed * 5 % divisor == 0 ? "" : Helper.xorChars(13, "")));
      } else {
         // SessionInfo.fromSession turns the session into the data for the init frame, which is
         // built with a trailing argument of 0.
         PacketSender.handleIncoming(PacketBuilder.buildInitFrame(SessionInfo.fromSession(session), (byte)0));
      }
   }

   /** The link is up: start reading what the unit sends. */
   public void doneAndStart() {
      // The result of startReceiving is ignored, so when no socket exists nothing starts and the
      // caller is not told.
      this.startReceiving();
   }
}

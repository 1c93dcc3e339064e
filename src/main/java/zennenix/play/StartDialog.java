/*
 * Modal dialog that links the local player with a remote one over RMI. Pressing Connect validates
 * the host, then finds or creates a registry on the port chosen through SeedTable. It exports the
 * local player, its dice manager and its chat, binds them under three fixed names, and starts a
 * thread running run. That thread looks the same three names up on the remote host until all
 * resolve or the retries run out. Every outcome ends in changeState, which records the state,
 * unbinds the local names unless connected, hides and disposes the dialog and notifies the finish
 * listener. loopState, guarded by loopLock, lets the connect thread and a cancel on the event
 * thread agree on which of them finishes the dialog.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.chat.Chat;
import zennenix.chat.IChat;

import fbut.awt.AwtUtil;
import fbut.awt.ComponentConstraint;
import fbut.awt.ConstraintLayout;
import fbut.awt.DialogCallback;
import fbut.awt.EscapeClosableDialog;
import fbut.awt.ImageCanvas;
import fbut.awt.LayoutConstraint;
import fbut.awt.MessageDialog;
import fbut.awt.PlatformStyle;
import fbut.io.FileUtils;
import fbut.io.NumberFormatter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ResourceBundle;

import org.log4j.Category;

/**
 * this dialog exports the local player via RMI and connects
 * to the game of the remote side
 */
class StartDialog extends EscapeClosableDialog
    implements ActionListener, Runnable, ItemListener
{
    static ResourceBundle resources =
        ResourceBundle.getBundle("zennenix.play.Res");

    /**
     * Reported by getState. state starts as STATE_CONNECTED and is overwritten by changeState
     * before the finish listener runs.
     */
    public final static int STATE_CONNECTED = 1;
    public final static int STATE_CANCELLED = 2;
    public final static int STATE_FAILED = 4;

    private static final String SECTION_REMOTE_PLAYER = "RemotePlayer";

    /**
     * run gives up once tryCount exceeds this limit. tryCount starts at 1 and grows by one per
     * waitBeforeRetry, so failure comes after 151 waits of RETRY_DELAY_MS, at least about 75
     * seconds.
     */
    private static final int MAX_TRY = 151;
    private static final int RETRY_DELAY_MS = 500;

    // values of loopState besides 0, which keeps the connect loop running
    private static final int MODE_CONNECT = 2;
    /**
     * MODE_CANCEL is set by run itself when connecting is hopeless, and it makes run report
     * STATE_FAILED. MODE_CONNECT instead stops the loop silently, because whoever set it is
     * already finishing the dialog.
     */
    private static final int MODE_CANCEL = 1;

    private static Category log;

    /**
     * Loaded once for all dialogs from system/network.gif, found along the class path.
     */
    private static ImageCanvas networkIcon;

    static
    {
        final String dir
            = System.getProperty("java.class.path");

        File name = FileUtils.findFile(dir,
                                       new StringBuffer()
                                       .append("system")
                                       .append(File.separator)
                                       .append("network.gif").toString());

        networkIcon = new ImageCanvas(AwtUtil.loadImage(name));
    }

    private Frame parent;

    // dialog buttons
    private Button cancelButton;
    private Button connectButton;

    // display number of try
    private int tryCount;

    // data
    private TextField hostField;
    private Choice portChoice;
    private Label tryCountLabel;
    private Label statusLabel;

    private String host;

    /**
     * A value of 0 keeps run looping. Both the connect thread and the event thread read and write
     * it, and the moves away from 0 that decide who closes the dialog happen under loopLock.
     */
    private int loopState = 0;
    private int state = STATE_CONNECTED;
    /**
     * Created at most once per dialog, because actionPerformed only starts a connect thread while
     * this is still null.
     */
    private Thread connectThread;
    private final Object loopLock = new Object();

    // data to pass
    private IGameContext gameContext;
    private RemotePlayer remotePlayer;
    private Registry registry;
    private DialogCallback finishListener;
    private DiceProvider diceProvider;
    private Chat chat;
    private IChat remoteChat;

    /**
     * Reads the last host and the port index from the RemotePlayer section of AppConfig. A missing
     * host becomes an empty field, and a missing port selects index 0.
     */
    StartDialog(Frame parent, RemotePlayer agent)
    {
        super(parent, resources.getString("Zennenix_Connecting_"), true);

        if (log == null)
        {
            log = Category.getInstance(getClass().getName());
        }

        this.parent = parent;
        this.remotePlayer = agent;

        tryCount = 1;

        // read remote host from config file
        host = AppConfig.getString(SECTION_REMOTE_PLAYER, "host");
        if (host == null)
        {
            host = "";
        }

        // read port from config file
        String port = AppConfig.getString(SECTION_REMOTE_PLAYER, "port");
        if (port == null)
        {
            SeedTable.setIndex(0);
        }
        else
        {
            SeedTable.setIndex(NumberFormatter.parseInt(port));
        }

        setLayout(new BorderLayout(2, 2));

        Panel middle = new Panel();

        Label hostLabel = new Label(resources.getString("Host_"));
        Label portLabel = new Label(resources.getString("Port_"));
        Label tryLabel = new Label(resources.getString("Try_"));
        Label connecting = new Label(resources.getString("try_to_connect_to_"));
        Label usedPorts = new Label(resources.getString("usedPorts"));
        statusLabel = new Label("");

        hostField = new TextField(host, 16);

        portChoice = new Choice();

        // Offers eight entries labelled 1 to 8, so entry index i matches SeedTable index i and its
        // label is the index plus one.
        for (int ii = 0; ii < 8; ++ii)
        {
            portChoice.add(String.valueOf(ii + 1));
        }
        portChoice.select(SeedTable.getIndex());

        tryCountLabel = new Label(tryCount + "        ");

        /* layout stuff begin */
        ConstraintLayout middleLayout = new ConstraintLayout(middle);
        middle.setLayout(middleLayout);
        middleLayout.setPadding(new Insets(10, 10, 10, 10));

        middleLayout.addComponent(networkIcon);
        middleLayout.addConstraint(connecting,
                                   new LayoutConstraint(networkIcon,
                                                        LayoutConstraint.EAST,
                                                        LayoutConstraint.BOTTOM,
                                                        10));

        Label[] array = { hostLabel, portLabel, tryLabel, usedPorts };
        middleLayout.addConstraints(hostLabel,
                                    new LayoutConstraint(networkIcon,
                                                         LayoutConstraint.SOUTH,
                                                         LayoutConstraint.LEFT),
                                    new LayoutConstraint(hostField,
                                                         LayoutConstraint.WEST,
                                                         LayoutConstraint.CENTER),
                                    new ComponentConstraint(array,
                                                            LayoutConstraint.SIZE_KIND,
                                                            LayoutConstraint.MIN_WIDTH));

        middleLayout.addConstraints(hostField,
                                    new LayoutConstraint(hostLabel,
                                                         LayoutConstraint.EAST,
                                                         10),
                                    new LayoutConstraint(connecting,
                                                         LayoutConstraint.SOUTH,
                                                         6));

        middleLayout.addConstraints(portLabel,
                                    new LayoutConstraint(hostLabel,
                                                         LayoutConstraint.SOUTH,
                                                         LayoutConstraint.LEFT),
                                    new LayoutConstraint(portChoice,
                                                         LayoutConstraint.WEST,
                                                         LayoutConstraint.CENTER));

        middleLayout.addConstraint(portChoice,
                                   new LayoutConstraint(hostField,
                                                        LayoutConstraint.SOUTH,
                                                        LayoutConstraint.LEFT,
                                                        6));

        middleLayout.addConstraint(tryLabel,
                                   new LayoutConstraint(portLabel,
                                                        LayoutConstraint.SOUTH,
                                                        LayoutConstraint.LEFT,
                                                        6));

        middleLayout.addConstraints(tryCountLabel,
                                    new LayoutConstraint(tryLabel,
                                                         LayoutConstraint.EAST,
                                                         LayoutConstraint.CENTER),
                                    new LayoutConstraint(portChoice,
                                                         LayoutConstraint.SOUTH,
                                                         LayoutConstraint.LEFT));

        middleLayout.addConstraint(usedPorts,
                                   new LayoutConstraint(tryLabel,
                                                        LayoutConstraint.SOUTH,
                                                        LayoutConstraint.LEFT,
                                                        6));

        middleLayout.addConstraints(statusLabel,
                                    new LayoutConstraint(usedPorts,
                                                         LayoutConstraint.EAST,
                                                         LayoutConstraint.CENTER),
                                    new LayoutConstraint(tryCountLabel,
                                                         LayoutConstraint.SOUTH,
                                                         LayoutConstraint.LEFT));

        /* layout stuff end */
        add(middle, BorderLayout.CENTER);

        Panel buttons = new Panel();

        connectButton = new Button(resources.getString("Connect"));
        buttons.add(connectButton);

        cancelButton = new Button(resources.getString("Cancel1"));
        buttons.add(cancelButton);

        add(buttons, BorderLayout.SOUTH);

        PlatformStyle.setComponentFonts(new Component[]
            {
                cancelButton,
                connectButton,
                hostField,
                portChoice,
                tryCountLabel,
                hostLabel,
                portLabel,
                tryLabel,
                connecting,
                statusLabel,
                usedPorts,
            }
            );

        pack();

        // Listeners are attached after pack. updateStatusLabel runs before the item listener is
        // added, so the status reflects the initial selection.
        addWindowListener(new WindowCloseAdapter(this));
        cancelButton.addActionListener(this);
        connectButton.addActionListener(this);

        updateStatusLabel();
        portChoice.addItemListener(this);
    }

    /**
     * Cancel finishes the dialog as cancelled. Connect disables its button, and each early return
     * for a missing, unresolvable or local host re-enables it so the user can correct the field.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == cancelButton)
        {
            changeState(STATE_CANCELLED);
        }
        else if (source == connectButton)
        {
            boolean flag = false;
            registry = null;

            connectButton.setEnabled(false);

            // check host
            String val = hostField.getText().trim();
            if (val.length() == 0)
            {
                new MessageDialog(parent,
                                  3,
                                  resources.getString("host_name_missing"));
                connectButton.setEnabled(true);
                return;
            }

            InetAddress input = null;
            InetAddress local = null;
            InetAddress loop = null;

            // try to lookup to see whether input is fine
            try
            {
                input = InetAddress.getByName(val);
                local = InetAddress.getLocalHost();
                loop = InetAddress.getByName("localhost");
            }
            catch (UnknownHostException uhe)
            {
                new MessageDialog(parent,
                                  3,
                                  resources.getString("cant_resolve_host")
                                  + " " + val);
                connectButton.setEnabled(true);
                return;
            }

            // refuse to connect to ourselves
            if (input.equals(local) || input.equals(loop))
            {
                new MessageDialog(parent,
                                  3,
                                  resources.getString("cant_connect_to_itself"));
                connectButton.setEnabled(true);
                return;
            }

            host = val;

            // create chat window
            log.info("getting chat!");
            // The chat is fetched before the thread check, so every Connect press that passes
            // validation asks Chat.getChat for the current host.
            chat = Chat.getChat(parent, host);

            // need to create a thread to connect to other side
            if (connectThread == null)
            {
                // Saves the host and the selected index, not a port number, under the port key;
                // choosing the entry labelled 3 stores 2.
                host = hostField.getText().trim();
                SeedTable.setIndex(portChoice.getSelectedIndex());

                // save data
                AppConfig.putString(SECTION_REMOTE_PLAYER, "host", host);
                AppConfig.putString(SECTION_REMOTE_PLAYER,
                                    "port",
                                    "" + SeedTable.getIndex());

                // Makes up to two attempts at registering. A RemoteException or IOException in any
                // step is logged and restarts from finding the registry, and the first attempt
                // that starts the thread ends the loop.
                for (int ii = 0; ii < 2; ++ii)
                {
                    try
                    {
                        // register our self
                        registry =
                            RegistryManager
                            .findOrCreateRegistry(
                                SeedTable.currentValue());

                        // export our dices
                        remotePlayer.getDiceMan().export();

                        // export our game
                        remotePlayer.export();

                        // export chat
                        chat.export();

                        // register with our name
                        registry.rebind("ReMOtEAgENt", remotePlayer);
                        registry.rebind("DIcEMan", remotePlayer.getDiceMan());
                        registry.rebind("ChAt", chat);

                        // start connect into thread
                        connectThread = new Thread(this);
                        // From here the Connect button stays disabled, and only a cancel or the
                        // thread's outcome closes the dialog.
                        connectThread.start();

                        flag = true;
                        break;
                    }
                    catch (RemoteException re)
                    {
                        log.error("con:", re);
                    }
                    catch (IOException ie)
                    {
                        log.error("con:", ie);
                    }
                }

                // can't connect -> error
                if (!flag)
                {
                    // Both attempts failed. changeState leads to dismiss, which tries to unbind
                    // whatever names registry holds and only logs unbinding errors.
                    changeState(STATE_FAILED);
                }

            } // if
        }
    }

    public IGameContext getGameContext()
    {
        return gameContext;
    }

    public Chat getChat()
    {
        return chat;
    }

    public IChat getRemoteChat()
    {
        return remoteChat;
    }

    public DiceProvider getDiceProvider()
    {
        return diceProvider;
    }

    public Registry getRegistry()
    {
        return registry;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Records the outcome first, so getState is correct when the finish listener runs. It then
     * closes the dialog and keeps the registry bindings only for STATE_CONNECTED.
     */
    protected void changeState(int key)
    {
        state = key;
        dismiss(key == STATE_CONNECTED);
    }

    /**
     * A destroyRegistry of true means the connection succeeded. The bindings stay for the remote
     * side and the connect thread is not joined, because in that case the connect thread is the
     * caller.
     */
    protected void dismiss(boolean destroyRegistry)
    {
        // remove entries unless connected

        try
        {
            if (!destroyRegistry && registry != null)
            {
                registry.unbind("ReMOtEAgENt");
                registry.unbind("DIcEMan");
                registry.unbind("ChAt");
            }
        }
        catch (Exception e)
        {
            log.error("unbind:", e);
        }

        boolean joinConnect;
        synchronized (loopLock)
        {
            // Only a close that finds loopState still 0 claims the loop and joins the thread,
            // which happens on a cancel while run is still looping. When run has already left 0,
            // it is the caller or has finished, so joining would wait on itself or be pointless.
            joinConnect = loopState == 0 && !destroyRegistry;
            if (joinConnect)
            {
                loopState = MODE_CONNECT;
            }
        }
        if (joinConnect)
        {
            try
            {
                // join thread to get sure we aren't inside the registry
                if (connectThread != null)
                {
                    // Waits for run to leave its loop. run may be inside a lookup or a 500 ms
                    // sleep, so closing can pause until that step ends.
                    connectThread.join();
                }
            }
            catch (InterruptedException ie)
            {
            }
        }

        // The finish listener is called only after dispose, on whichever thread ended the dialog:
        // the event thread or the connect thread.
        setVisible(false);
        dispose();

        if (finishListener != null)
        {
            finishListener.dialogFinished(this);
        }
    }

    /**
     * The lookup URL uses host and SeedTable.currentValue, the same value used as the local
     * registry port, so both sides must pick the same index.
     */
    public void run()
    {
        long startTime;
        gameContext = null;

        // loop to choose other side
        while (loopState == 0)
        {
            startTime = System.currentTimeMillis();
            try
            {
                // lookup the remote object and store it as the new gameContext
                String name = "rmi://" + host + ":"
                    + SeedTable.currentValue() + "/";

                Object obj = Naming.lookup(name + "ReMOtEAgENt");
                gameContext = (IGameContext) obj;

                obj = Naming.lookup(name + "DIcEMan");
                diceProvider = (DiceProvider) obj;

                obj = Naming.lookup(name + "ChAt");
                remoteChat = (IChat) obj;
                chat.setRemote(remoteChat);

                // Claims the finish under loopLock. If a cancel already changed loopState, the
                // found references are left in place and the cancelling thread closes the dialog.
                synchronized (loopLock)
                {
                    if (loopState != 0)
                    {
                        return;
                    }
                    loopState = MODE_CONNECT;
                }
                changeState(STATE_CONNECTED);
                return;
            }
            catch (NotBoundException nbe)
            {
                // insert a small delay
                log.info("Not Bound???? ");
                // The remote side has not bound its names yet, which is the usual case while the
                // other player is still setting up, so the thread waits and counts a try.
                waitBeforeRetry(startTime);
            }
            catch (MalformedURLException me)
            {
                log.error("Internal Error -> MalformedURL:", me);
                // A malformed URL will not improve by retrying, so the loop ends as a failure.
                loopState = MODE_CANCEL;
            }
            catch (RemoteException re)
            {
                log.error("Error:", re);
                // insert small delay
                if (loopState == 0)
                {
                    // Sleeps only while still looping, so a cancel that arrives during a failed
                    // lookup is not held up by another wait.
                    waitBeforeRetry(startTime);
                }
            }

            // check for too much tries
            if (tryCount > MAX_TRY)
            {
                // Checked after every pass. For example, tryCount reaches 152 after the 151st
                // wait, and this check then stops the loop.
                log.error("noTry > MAX_TRY");
                loopState = MODE_CANCEL;
            }
        } // while

        // connecting failed
        if (loopState == MODE_CANCEL)
        {
            // Only MODE_CANCEL leads here; with MODE_CONNECT, the thread that set it is closing
            // the dialog.
            changeState(STATE_FAILED);
        }
    }

    /**
     * Increments and shows the counter, then sleeps RETRY_DELAY_MS; an interrupt only shortens the
     * wait.
     */
    private void waitBeforeRetry(long startTime)
    {
        tryCountLabel.setText("" + (++tryCount));
        try
        {
            if (System.currentTimeMillis() - startTime >= 0L)
            {
                Thread.sleep(RETRY_DELAY_MS);
            }
        }
        catch (InterruptedException ie)
        {
            // is ok
        }
        log.info("another try");
    }

    /**
     * Centers on the parent only when showing, so hiding in dismiss does not move the dialog.
     */
    public void setVisible(boolean flag)
    {
        if (flag)
        {
            AwtUtil.centerRelativeTo(this, parent);
        }

        super.setVisible(flag);
    }

    /**
     * Must be set before the dialog finishes for the caller to be notified; dismiss skips the call
     * when it is null.
     */
    public void setFinishListener(DialogCallback finishListener)
    {
        this.finishListener = finishListener;
    }

    public void itemStateChanged(ItemEvent evt)
    {
        if (portChoice == evt.getSource())
        {
            updateStatusLabel();
        }
    }

    /**
     * Shows SeedTable's text for the selected index. It runs once at construction and again on
     * every port choice change.
     */
    private void updateStatusLabel()
    {
        int index = portChoice.getSelectedIndex();
        statusLabel.setText(SeedTable.pairAt(index));
    }
}

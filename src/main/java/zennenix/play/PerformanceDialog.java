/*
 * Measures how many position evaluations per second the engine reaches and shows a running average
 * and maximum in two rows of labels and sliders. The constructor builds the form, loads the
 * benchmark positions into a static array once, forces the saveMemory setting to true and starts a
 * thread on this object. run warms the engine up, then alternates benchmarkCpu between index 0 and
 * index 1 until benchRunning is cleared, posting updateLabels to the event thread after each
 * round. Closing restores saveMemory, waits for benchFinished, joins the thread and disposes the
 * dialog.
 */
package zennenix.play;

import zennenix.AppConfig;
import zennenix.Position;
import zennenix.jf.PositionFileReader;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.io.FileUtils;
import fbut.io.NumberFormatter;
import fbut.ui.EscapeDialog;
import fbut.ui.ThreadUtils;
import fbut.util.SystemInfo;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.log4j.Category;

/**
 * this class is for user to know the CPU power of his machine. (show average rates).
 */
public class PerformanceDialog extends EscapeDialog implements ActionListener, Runnable
{
    // large number limit.
    public static final int LARGE_LIMIT = 100000;
    // divisor for slider values.
    public static final int UNIT_DIVISOR = 1000;
    // empty html
    public static final String SPACER_HTML = "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</html>";

    /** ResourceBundle. */
    static ResourceBundle messages = ResourceBundle.getBundle("zennenix.play.Res");

    // benchmark scaling factor
    private static final double BENCH_SCALE = 4602.0;
    // benchmark ratio
    private static final double BENCH_RATIO = 1.6666666666666667;
    // benchmark limit
    private static final int BENCH_LIMIT = 500;

    // tacho image name.
    private static final String IMAGE_NAME = "tacho.png";

    /** log. */
    private static Category log = null;

    // test positions.
    private static String[] BENCH_FILES =
    {
            "BM.pos",
            "BM2.pos",
            "BM3.pos",
    };

    // benchmark positions.
    private static Position[] benchPositions;

    // float format.
    private static NumberFormatter floatFormat = new NumberFormatter("%7.3f");

    private static boolean benchReady = true;

    /**
     * Shared by all instances and loaded by the first constructor that finds a usable image; it
     * stays null when the image is missing, and then no image label is added.
     */
    private static ImageIcon tachoIcon;

    // engine.
    private Engine engine;
    // parent frame.
    private Frame parent;

    // label.
    private JLabel evalDescLabel;

    /**
     * Caption labels for the row fed by index 0 of the per-CPU arrays.
     */
    private JLabel singleCpuLabel;
    private JLabel singleAvgLabel;
    private JLabel singleMaxLabel;

    /**
     * Caption labels for the row fed by index 1; the constructor disables this whole row when
     * SystemInfo reports fewer than two CPUs.
     */
    private JLabel dualCpuLabel;
    private JLabel dualAvgLabel;
    private JLabel dualMaxLabel;

    /**
     * The value labels start as SPACER_HTML, a run of non-breaking spaces, so pack() gives them
     * some width before the first numbers arrive.
     */
    private JLabel singleAvgValue; 
    private JLabel singleMaxValue;
    private JLabel dualAvgValue;
    private JLabel dualMaxValue;
    // avgPerCpu.
    private int[] avgPerCpu = new int[2];
    // maxPerCpu.
    private int[] maxPerCpu = new int[2];
    // sumPerCpu.
    private int[] sumPerCpu = new int[2];
    // countPerCpu.
    private int[] countPerCpu = new int[2];

    /**
     * Copies the four per-CPU arrays into the value labels and sliders on the event thread. These
     * arrays are written only by the benchmark thread.
     */
    private Runnable updateLabels;

    /**
     * Puts the wait cursor on both the parent frame and this dialog; clearBusyCursor below
     * restores the default cursor on both.
     */
    private Runnable setBusyCursor;

    private Runnable clearBusyCursor;

    /**
     * Each slider shows thousands of evaluations per second. For example, a rate of 45000 sets the
     * value to 45, and any rate of 101000 or more is held at 100 by the slider's range.
     */
    private JSlider singleAvgSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
    private JSlider singleMaxSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
    private JSlider dualAvgSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);
    private JSlider dualMaxSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 0);

    private JLabel statusLabel;
    private JButton closeButton;

    /**
     * Runs run() on this dialog; onCloseRequest joins it before disposing.
     */
    private Thread benchThread;

    // true once the warm-up is done and the benchmark loop starts.
    private volatile boolean benchFinished = false;

    // true if bench running.
    private volatile boolean benchRunning = true;

    // cpu count.
    private int cpuCount;

    /**
     * Value of General/saveMemory read before it is forced to true; onCloseRequest writes it back.
     */
    private boolean savedSaveMemory;

    /**
     * Construct performance dialog.
     * 
     * @param parent parent frame
     */
    public PerformanceDialog(Frame parent)
    {
        super(parent, messages.getString("Zennenix_Performance"), true);
        this.parent = parent;
        // The logger is static and created by the first instance only.
        if (log == null)
        {
            log = Category.getInstance(this.getClass().getName());
        }
        if (tachoIcon == null)
        {
            // Looks for tacho.png in ./system/images, relative to the working directory.
            File tacho = FileUtils.findFile("." + FileUtils.getFileSeparator() + "system" + FileUtils.getFileSeparator()
                    + "images", IMAGE_NAME);
            if (tacho != null)
            {
                tachoIcon = new ImageIcon(tacho.getAbsolutePath());
            }
            // An ImageIcon with a non-positive height did not load, so it is dropped. Because the
            // static is left null, the next dialog tries the lookup again.
            if (tacho == null || tachoIcon.getIconHeight() <= 0)
            {
                log.error("tacho.png not found??:" + tacho);
                tachoIcon = null;
            }
        }
        updateLabels = new Runnable()
        {
            public void run()
            {
                singleAvgValue.setText(String.valueOf(avgPerCpu[0]));
                singleMaxValue.setText(String.valueOf(maxPerCpu[0]));
                dualAvgValue.setText(String.valueOf(avgPerCpu[1]));
                dualMaxValue.setText(String.valueOf(maxPerCpu[1]));
                singleAvgSlider.setValue(avgPerCpu[0] / UNIT_DIVISOR);
                singleMaxSlider.setValue(maxPerCpu[0] / UNIT_DIVISOR);
                dualAvgSlider.setValue(avgPerCpu[1] / UNIT_DIVISOR);
                dualMaxSlider.setValue(maxPerCpu[1] / UNIT_DIVISOR);
            }
        };
        setBusyCursor = new Runnable()
        {
            public void run()
            {
                PerformanceDialog.this.parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                PerformanceDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        };
        clearBusyCursor = new Runnable()
        {
            public void run()
            {
                PerformanceDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                PerformanceDialog.this.parent
                        .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };
        // layout.
        FormLayout layout = new FormLayout(
                "4dlu, pref:grow, 2dlu, pref, 2dlu, pref, 4dlu, pref:grow, 4dlu",
                        "4dlu, pref, 4dlu, pref, 2dlu, pref, 4dlu, pref, 2dlu, pref,"
                                + " 4dlu, top:pref:grow, 4dlu");
        // build.
        PanelBuilder panel = new PanelBuilder(layout);
        panel.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        // labels.
        String evalperseckey = "<html>" + messages.getString("eval_per_sec1") + "<br>"
                + messages.getString("eval_per_sec2") + "</html>";
        evalDescLabel = new JLabel(evalperseckey);
        singleCpuLabel = new JLabel(" " + messages.getString("SingleCPU") + " ");
        singleAvgLabel = new JLabel(messages.getString("avg"));
        singleMaxLabel = new JLabel(messages.getString("max"));
        dualCpuLabel = new JLabel(" " + messages.getString("DualCPU") + " ");
        dualAvgLabel = new JLabel(messages.getString("avg"));
        dualMaxLabel = new JLabel(messages.getString("max"));
        // values.
        singleAvgValue = new JLabel(SPACER_HTML);
        singleMaxValue = new JLabel(SPACER_HTML);
        dualAvgValue = new JLabel(SPACER_HTML);
        dualMaxValue = new JLabel(SPACER_HTML);
        // styling.
        styleSlider(singleAvgSlider);
        styleSlider(singleMaxSlider);
        styleSlider(dualAvgSlider);
        styleSlider(dualMaxSlider);
        // button.
        closeButton = new JButton(messages.getString("Close"));

        // Grid: column 2 holds the captions, 4 the avg/max labels, 6 the values and 8 the sliders.
        // Rows 4 and 6 are the index-0 row, rows 8 and 10 the index-1 row, and row 12 the button
        // bar. The icon spans columns 2 to 6 of row 2.
        if (tachoIcon != null)
        {
            panel.add(new JLabel(tachoIcon), cc.xywh(2, 2, 5, 1));
        }
        panel.add(evalDescLabel, cc.xy(8, 2));
        panel.add(singleCpuLabel, cc.xy(2, 4));
        panel.add(singleAvgLabel, cc.xy(4, 4));
        panel.add(singleAvgValue, cc.xy(6, 4));
        panel.add(singleMaxLabel, cc.xy(4, 6));
        panel.add(singleMaxValue, cc.xy(6, 6));
        panel.add(dualCpuLabel, cc.xy(2, 8));
        panel.add(dualAvgLabel, cc.xy(4, 8));
        panel.add(dualAvgValue, cc.xy(6, 8));
        panel.add(dualMaxLabel, cc.xy(4, 10));
        panel.add(dualMaxValue, cc.xy(6, 10));
        panel.add(singleAvgSlider, cc.xy(8, 4));
        panel.add(singleMaxSlider, cc.xy(8, 6));
        panel.add(dualAvgSlider, cc.xy(8, 8));
        panel.add(dualMaxSlider, cc.xy(8, 10));
        panel.add(ButtonBarFactory.buildCloseBar(closeButton), cc.xywh(2, 12, 7, 1));

        getContentPane().add(panel.getPanel());
        // closeButton is default button.
        getRootPane().setDefaultButton(closeButton);
        pack();
        // "X" button -> close
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent ev)
            {
                // Closing with the window button runs the same cleanup as the Close button, so
                // saveMemory is restored and the thread is stopped either way.
                onCloseRequest(false);
            }
        });
        closeButton.addActionListener(this);
        closeButton.requestFocus();

        // read position.
        if (benchPositions == null)
        {
            // Loaded once for the whole program, from user.dir/system. A file that cannot be read
            // is logged, and its freshly constructed Position is stored anyway.
            benchPositions = new Position[BENCH_FILES.length];
            String base = System.getProperty("user.dir")+File.separator+"system"+File.separator;
            for (int i = 0; i < BENCH_FILES.length; i++)
            {
                Position pos = new Position();
                String path = base + BENCH_FILES[i];
                if (!PositionFileReader.loadPosition(path, pos, true))
                {
                    log.error(path + " can't read");
                }
                benchPositions[i] = pos;
            }
        }
        cpuCount = SystemInfo.cpuCount();
        // The index-1 row stays visible but disabled when fewer than two CPUs are reported.
        if (cpuCount < 2) // single cpu system.
        {
            dualCpuLabel.setEnabled(false);
            dualAvgLabel.setEnabled(false);
            dualAvgValue.setEnabled(false);
            dualMaxLabel.setEnabled(false);
            dualMaxValue.setEnabled(false);
            dualAvgSlider.setEnabled(false);
            dualMaxSlider.setEnabled(false);
        }
        // run the benchmark with saveMemory enabled; the old value is restored on close.
        savedSaveMemory = AppConfig.getBoolean("General", "saveMemory");
        AppConfig.putString("General", "saveMemory", String.valueOf(true));
        // The benchmark starts here, in the constructor, before the dialog is shown.
        benchThread = new Thread(this);
        benchThread.start();
    }

    /**
     * styling slider.
     * @param slider slider.
     */
    private void styleSlider(JSlider slider)
    {
        // Major ticks every 20 and minor ticks every 10 give labels 0, 20, ... 100 over the 0..100
        // range.
        slider.setMajorTickSpacing(20);
        slider.setMinorTickSpacing(10);
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
    }
    
    /**
     * @param visible true if this dialog is visible.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Centers the dialog on the parent before each showing.
            AwtUtil.centerRelativeTo(this, parent);
        }
        super.setVisible(visible);
    }

    /**
     * Notify <code>ActionEvent</code> handler.
     * 
     * @param ev ActionEvent
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == closeButton)
        {
            onCloseRequest(true);
        }
    }

    /**
     * on close request.
     * @param explicit true is explicit disposal.
     */
    protected void onCloseRequest(boolean explicit)
    {
        // restore setting.
        AppConfig.putString("General", "saveMemory", String.valueOf(savedSaveMemory));
        try
        {
            // Clearing this flag ends run's loop, but the round in progress still runs out its
            // two-second window, so this call on the event thread can block for about that long.
            // Polling benchFinished first keeps the join from starting while warm-up is still
            // running.
            benchRunning = false;
            // Waits until warm-up is complete, then for the thread to end. run sets
            // benchFinished on every exit.
            while (!benchFinished)
            {
                Thread.sleep(200);
            }
            benchThread.join();
        }
        catch (Exception xe)
        {
            // On interruption the error is logged and the dialog still closes.
            log.error("finish:", xe);
        }
        setVisible(false);
        dispose();
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        try
        {
            for (int i = 0; i < benchPositions.length; i++)
            {
                if (benchPositions[i] == null)
                {
                    statusLabel.setText(messages.getString("bench_not_found"));
                    return;
                }
            }
            // engine is an instance field, so each dialog warms up once: five passes over the
            // benchmark positions at search depth 1, which is 15 evaluations with the three files.
            if (engine == null)
            {
                benchReady = true;
                engine = Engine.getInstance();
                engine.setSearchDepth(1);
                for (int i = 0; i < 5; i++)
                {
                    for (int j = 0; j < benchPositions.length; j++)
                    {
                        if (benchPositions[j] != null)
                        {
                            engine.evalPosition(benchPositions[j], false);
                        }
                    }
                }
            }
            engine.setEvaluatorFlag(false);
            // Set here so that a close request can move on to the join once the warm-up is over.
            benchFinished = true;
            ThreadUtils.invokeLater(setBusyCursor);
            // i counts finished rounds, so i++ % 2 gives 0, 1, 0, 1 and so on. After the second
            // round (i == 2) both indices hold a value, so the busy cursor is cleared.
            int i = 0;
            while (benchRunning)
            {
                benchmarkCpu(i++ % 2);
                SwingUtilities.invokeLater(updateLabels);
                if (i == 2)
                {
                    ThreadUtils.invokeLater(clearBusyCursor);
                }
            }
        }
        finally
        {
            // Set again on every exit, including the early return and exceptions, so the polling
            // loop in onCloseRequest ends.
            benchFinished = true;
            ThreadUtils.invokeLater(clearBusyCursor);
        }
    }

    /**
     * @param cit cpu id.
     */
    private void benchmarkCpu(int cit)
    {
        // On a one-CPU machine both alternating rounds feed index 0.
        if (cpuCount == 1)
        {
            cit = 0;
        }
        // check using dual.
        engine.setEvaluatorCache(cit != 0);
        engine.setSearchDepth(2);
        // Cleared before the clock starts; the count read after the timing loop is taken as this
        // round's number of evaluations.
        engine.clearEvaluator();
        long startTime = System.currentTimeMillis();
        long endTime;
        // evaluate the positions for at least two seconds
        do
        {
            // The inner loop stops early once benchRunning is cleared, but the outer loop still
            // repeats until 2000 ms have passed.
            for (int counter = 0; counter < 10 && benchRunning; counter++)
            {
                for (int j = 0; j < benchPositions.length; j++)
                {
                    if (benchPositions[j] != null)
                    {
                        engine.evalPosition(benchPositions[j], false);
                    }
                }
            }
            endTime = System.currentTimeMillis();
        }
        while (endTime - startTime < 2000);
        // The elapsed time is at least 2000 ms, so the division below never divides by zero.
        int done = engine.getEvaluatorCount();
        countPerCpu[cit]++;
        // Evaluations per second. For example, 9000 evaluations in 2250 ms gives 4000.
        int avgNow = (int) ((double) done * 1000 / (endTime - startTime));
        sumPerCpu[cit] += avgNow;
        // The average is the truncated mean of the per-round rates. For example, rounds of 4000
        // and 5001 give a sum of 9001, a count of 2 and an average of 4500.
        avgPerCpu[cit] = sumPerCpu[cit] / countPerCpu[cit];
        if (avgNow > maxPerCpu[cit])
        {
            maxPerCpu[cit] = avgNow;
        }
    }
}

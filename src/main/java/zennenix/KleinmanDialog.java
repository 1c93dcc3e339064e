/*
 * Shows a non-modal dialog with help text and two pip-count fields. It displays the winning
 * probability that ProbabilityTable.gaussianProbability gives for those two values. Pressing Enter
 * in either field recomputes the value. A worker thread also polls both fields every 200 ms and
 * recomputes once both are positive and either has changed. setVisible(true) starts that thread;
 * closing by button or window disposes the dialog, interrupts the thread and waits for it to end.
 */
package zennenix;

import zennenix.cube.ProbabilityTable;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import fbut.awt.AwtUtil;
import fbut.io.NumberFormatter;
import fbut.io.StringComparator;
import fbut.ui.IntegerField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class KleinmanDialog extends fbut.ui.EscapeDialog implements Runnable {
	private static final int fieldColumns = 5;
	private static final int maxDigits=8;
	private static ResourceBundle messages = ResourceBundle.getBundle("zennenix.Res");
	/**
	 * Four decimals in a six-character field, so 0.75 shows as 0.7500.
	 */
	private static NumberFormatter probFormat = new NumberFormatter("%6.4f");

	IntegerField firstSpinner;
	IntegerField secondSpinner;
	JTextField resultField;
	JButton closeButton;
	Frame parent;
	/**
	 * Background poller started by setVisible(true); null before the first show and after a close.
	 */
	Thread worker;
    public  KleinmanDialog (Frame parent)
    {
    	super(parent, "Kleinman Count",false);
    	this.parent=parent;
		// Columns: label, field, 10dlu gap, label, field; rows: top gap, the two pip-count inputs,
		// a gap, then the result row, which takes any extra height.
		FormLayout layout = new FormLayout(  "left:pref, 3dlu, left:pref, 10dlu, left:pref, 3dlu, left:pref","5dlu, pref, 2dlu, pref:grow");
		// Grouping column 1 with 5 and column 3 with 7 gives both labels and both fields equal
		// widths.
		layout.setColumnGroups(new int[][] { {1, 5},{3,7} });
		

		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		
		CellConstraints cc = new CellConstraints();
		StringBuffer amBuf=new StringBuffer(100);
		amBuf.append("<html>").append("<table><tr>").append("<td width='6'> </td><td>").append(messages.getString("comment_line_1"))
		.append(messages.getString("comment_line_2")).append(messages.getString("comment_line_3"))
		.append(messages.getString("comment_line_4"));
		amBuf.append("<ul style='list-style-type:none'><li>").append(messages.getString("comment_line_5")).append("</li><li>")
		.append(messages.getString("comment_line_6")).append("</li><li>").append(messages.getString("comment_line_7"))
		.append("</li></ul>");
		amBuf.append(messages.getString("comment_line_8"))
		.append("<ul style='list-style-type:none'><li>").append(messages.getString("comment_line_5")).append("</li><li>")
		.append(messages.getString("comment_line_9")).append("</li><li>").append(messages.getString("comment_line_a"))
		.append("</li></ul>");
		amBuf.append("</td><td width='6'> </td>").append("</tr></table>").append("</html>");
		
		
		// The resource strings mark line breaks with '|', which become HTML breaks here.
		String html=StringComparator.replaceAll(amBuf.toString(),"|","<br>");   
	
		JLabel help  = new JLabel(html);
		
		getContentPane().add (help, BorderLayout.CENTER);
		
		 firstSpinner = new IntegerField(fieldColumns, 0);
		 firstSpinner.setClearOnType(true);
		 resultField = new JTextField(fieldColumns);
 		JLabel problemLabel= new JLabel ( messages.getString( "WinningProbability"));
		JLabel score1Label = new JLabel( messages.getString("Pipcount_on_Turn"));
		JLabel score2Label = new JLabel ( messages.getString("Pipcount_Other"));
		
 		 secondSpinner = new IntegerField(fieldColumns, 0);
 		secondSpinner.setClearOnType(true);
		 // Read-only, so only updateProbability writes the result.
		 resultField.setEditable(false);
		
		 closeButton =new JButton(messages.getString("Close2"));
		 builder.add(score1Label, cc.xy(1, 2));
		    builder.add(firstSpinner,cc.xy(3,2));
		    builder.add(score2Label, cc.xy(5,2));
		    builder.add(secondSpinner, cc.xy(7, 2));
	 
		  
		    builder.add(problemLabel, cc.xy(1, 4));
		    builder.add (resultField, cc.xy (3,4));
		    		    builder.add(closeButton,cc.xy(5,4));
		getRootPane().setDefaultButton(closeButton);
	
		getContentPane().add(builder.getPanel(), BorderLayout.SOUTH);
		getContentPane().add( new JLabel(" "),BorderLayout.WEST);
		getContentPane().add(new JLabel (" "),BorderLayout.EAST);
		// One listener serves all three components: Close closes, and Enter in either field
		// recomputes at once, even when a value is 0, which the poller skips.
		ActionListener l = new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if(e.getSource()==closeButton)
					onCloseRequest(false);
				else updateProbability();
				
			};
		};
		closeButton.addActionListener(l);
		firstSpinner.addActionListener(l);
		secondSpinner.addActionListener(l);
		
		// Closing from the title bar runs the same shutdown as the Close button.
		addWindowListener(new java.awt.event.WindowAdapter(){
			public void windowClosing(java.awt.event.WindowEvent e){
				onCloseRequest(false);
			}
			});
  pack();
  
  
  }

   	/**
   	 * Starts from the values present at launch, so nothing is computed until a field changes, and
   	 * only when both values are positive.
   	 */
   	public void run() {
    int delay = 200;
    
    int scorex = firstSpinner.getValue();
	int scorey = secondSpinner.getValue();
   try {
   	while (true) {
   	
   	// An interrupt during the sleep ends the thread; one arriving elsewhere leaves the flag set,
   	// so the next sleep throws at once.
   	Thread.sleep(delay);
   
 		int newx=firstSpinner.getValue();
   		int newy=secondSpinner.getValue();
		if (newx>0 && newy>0) {
		    if ((newx != scorex) || (newy != scorey)) {
		    		updateProbability();
				scorex = newx; 
				scorey = newy;
			}
		}
   	}
   }
   catch (InterruptedException ex) { return;}
   }
   
    private void updateProbability() {
   	
	// A negative entry is rewritten in its field as the positive value.
	int x = firstSpinner.getValue();
	  if (x<0) {firstSpinner.setValue(-x);}
	  int y = secondSpinner.getValue();
	  if (y<0) {secondSpinner.setValue(-y);}
	  double py = ProbabilityTable.gaussianProbability(x,y);
	  resultField.setText( probFormat.format(py));
	  
  }
   /**
    * Each show centers the dialog on the parent and starts a new poller before the base class
    * displays it.
    */
   public void setVisible(boolean show) {
  		if (show) {
  		AwtUtil.centerRelativeTo(this, parent);
   		worker = new Thread(this);
   		worker.start();
   		}
     		super.setVisible(show);
   	}
   
   protected void onCloseRequest(boolean ok) {
   	// Interrupting and then joining makes the poller finish before this returns; clearing worker
   	// makes a repeated close skip the thread steps.
   	dispose();
   	if (worker!=null) {
   		worker.interrupt();
   		try {
			worker.join();
		} catch (InterruptedException e) {
			// ignored
		}
   		worker=null;
   	}

}
}

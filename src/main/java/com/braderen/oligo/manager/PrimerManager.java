/*
 * Builds the primer view into the main frame's content pane, with a hidden progress bar above the
 * results table. createPanel must run before startSearchTask, because it creates the results panel
 * and wires the listeners. startSearchTask starts a PrimerSearchTask on the sequence at the
 * current position and passes this object as its listener. That task fills the shared table model
 * and then calls updateResults, showResults and stopSearchTask. Selecting one row enables the
 * structure view, and selecting several enables the multiplex view. Each view analyses the
 * selected bases with a new PrimerSearch and shows the text in a monospaced dialog.
 */
package com.braderen.oligo.manager;

import com.braderen.oligo.analysis.PrimerSearch;
import com.braderen.oligo.data.BondsDGInfo;
import com.braderen.oligo.data.OligoParameters;
import com.braderen.oligo.data.ReactionConditions;
import com.braderen.oligo.gui.PrimerResultsPanel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.gui.MainFrame;
import com.braderen.product.utility.HeaderTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Shows the primers of one sequence in the main frame: runs its search task with a progress bar,
 * lists the primers found, and answers the secondary structure and multiplex buttons.
 */
public class PrimerManager extends OligoManagerBase implements ResultsView {
    private ReactionConditions conditions;
    private OligoParameters parameters;
    /**
     * Every task writes its rows into this same model, so a new search replaces the rows of the
     * last one.
     */
    private HeaderTableModel tableModel = PrimerSearchTask.createTableModel();
    private SearchProgressModel progressModel = new SearchProgressModel();
    /**
     * The search advances the bar through setValue on the shared model.
     */
    private JProgressBar progressBar = new JProgressBar(progressModel);
    private PrimerSearchTask task;
    /**
     * Index into PApplication.itsSeqModule of the sequence being shown; setModelAt changes it.
     */
    private int position = 0;

    public PrimerManager(MainFrame frame, ReactionConditions conditions, OligoParameters parameters) {
        super(frame);
        this.conditions = conditions;
        this.parameters = parameters;
    }

    public void createPanel() {
        setResultsPanel(new PrimerResultsPanel(tableModel));
        resultsPanel.getViewSecStructButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showStructures();
            }
        });
        resultsPanel.getMultiplexButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showCrossDimers();
            }
        });
        resultsPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshButtons();
            }
        });
        progressBar.setStringPainted(true);
        // The label is rebuilt on every change of the model, including the change that
        // setAccession fires.
        progressModel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                progressBar.setString(progressModel.getAccession() + ": " + progressModel.getValue()
                        + " of " + progressModel.getMaximum() + " bases");
            }
        });
        // The bar stays hidden until startSearchTask shows it, and stopSearchTask hides it again.
        progressBar.setVisible(false);
        itsFrame.getContentPane().add(progressBar, BorderLayout.NORTH);
        itsFrame.getContentPane().add(resultsPanel, BorderLayout.CENTER);
        layoutColumns();
        refreshButtons();
    }

    public void layoutColumns() {
        resultsPanel.configureHeaders();
        // room for the bases of the longest primer
        resultsPanel.getTable().getColumnModel().getColumn(PrimerSearchTask.BASES_COLUMN).setPreferredWidth(240);
    }

    /**
     * The structure of one primer, or the cross-dimers of two or more.
     */
    public void refreshButtons() {
        // With no row selected both buttons are off, with one only the structure button is on, and
        // with two or more only the multiplex button is on.
        int selected = resultsPanel.getTable().getSelectedRowCount();
        resultsPanel.getViewSecStructButton().setEnabled(selected == 1);
        resultsPanel.getMultiplexButton().setEnabled(selected > 1);
    }

    /**
     * The cast accepts only a HeaderTableModel; any other TableModel throws ClassCastException.
     */
    public void setModelAt(int index, TableModel tableModel) {
        position = index;
        resultsPanel.setModel((HeaderTableModel) tableModel);
        layoutColumns();
        refreshButtons();
    }

    /**
     * Needs createPanel to have run first; the sequence is sent with SNP status "None".
     */
    public void startSearchTask() {
        String sequence = PApplication.itsSeqModule.getSequence(position);
        SelectedSeqInfo seqInfo = new SelectedSeqInfo(PApplication.itsSeqModule.getAccession(position),
                sequence.length(), "None");
        // Resetting before the bar is shown keeps it from showing the last search's count.
        progressModel.setValue(0);
        progressBar.setVisible(true);
        resultsPanel.setStatus(" ");
        // Any earlier task reference is replaced; this object receives the task's callbacks.
        task = new PrimerSearchTask(seqInfo, progressModel, conditions, tableModel, position, parameters, this);
        task.startSearch();
    }

    public void stopSearchTask() {
        // doSearch calls showResults before this method, so the task's note has already been read
        // when the task is dropped.
        task = null;
        progressBar.setVisible(false);
        // Revalidating lets the layout take back the space of the hidden bar.
        itsFrame.getContentPane().revalidate();
    }

    public void updateResults(int position, TableModel model) {
        setModelAt(position, model);
    }

    public void showResults() {
        // The task sets its note in the same event-thread step, just before it calls this method.
        resultsPanel.setStatus(task.getNote());
    }

    /**
     * Reads the BASES_COLUMN cell of each selected row, in the order getSelectedRows returns them.
     */
    private String[] selectedBases() {
        JTable table = resultsPanel.getTable();
        int[] rows = table.getSelectedRows();
        String[] bases = new String[rows.length];
        for (int i = 0; i < rows.length; i++)
            bases[i] = (String) table.getModel().getValueAt(rows[i], PrimerSearchTask.BASES_COLUMN);
        return bases;
    }

    private void showStructures() {
        // Runs only from the structure button, which is enabled when exactly one row is selected.
        String bases = selectedBases()[0];
        // The two-argument constructor analyses a single oligo rather than a whole sequence.
        PrimerSearch analysis = new PrimerSearch(conditions, bases);
        show("Secondary Structure", bases + "\n\nHairpin:    "
                + describe(analysis.computeHairpinInteractions(new StringBuffer(bases)))
                + "\nSelf-dimer: " + describe(analysis.computeSelfDimers(new StringBuffer(bases))));
    }

    private void showCrossDimers() {
        String[] bases = selectedBases();
        StringBuffer text = new StringBuffer();
        // the cross-dimer of two primers depends only on the conditions, so one analysis serves every pair
        PrimerSearch analysis = new PrimerSearch(conditions, bases[0]);
        // Each unordered pair is visited once, so three selected primers give three blocks.
        for (int i = 0; i < bases.length; i++)
            for (int j = i + 1; j < bases.length; j++) {
                text.append(bases[i] + "\n" + bases[j] + "\nCross-dimer: "
                        + describe(analysis.computeHeterodimer(new StringBuffer(bases[i]), new StringBuffer(bases[j])))
                        + "\n\n");
            }
        // trim drops the blank lines after the last block.
        show("Multiplex Primers", text.toString().trim());
    }

    private static String describe(BondsDGInfo info) {
        // Values are rounded to one decimal; for example -3.46 becomes Math.round(-34.6) = -35,
        // then -3.5.
        return "internal \u0394G " + Math.round(info.itsDgValueInternal * 10) / 10F + " kcal/mol, "
                + info.itsBondValueInternal + " bonds; 3' end \u0394G " + Math.round(info.itsDgValue3End * 10) / 10F
                + " kcal/mol, " + info.itsBondValue3End + " bonds";
    }

    private void show(String title, String text) {
        JTextArea area = new JTextArea(text);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JScrollPane scroll = new JScrollPane(area);
        // The height is 40 pixels plus 17 per line, capped at 400; five lines give 125, and from
        // 22 lines on the cap applies and the area scrolls.
        scroll.setPreferredSize(new Dimension(620, Math.min(400, 40 + 17 * area.getLineCount())));
        JOptionPane.showMessageDialog(itsFrame, scroll, title, JOptionPane.PLAIN_MESSAGE);
    }
}

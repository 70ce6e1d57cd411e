/*
 * Holds the shared state of a background search (sequence info, progress model, reaction
 * conditions, result table model and a start position) and runs itself through a SearchThread.
 * Both constructors set the progress model's maximum from the selected sequence length, so seqInfo
 * and progressModel must be non-null at construction. The four-argument constructor leaves
 * position at 0.
 */
package com.braderen.oligo.manager;

import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.utility.SearchTask;
import com.braderen.product.utility.SearchThread;

import javax.swing.table.TableModel;

public abstract class SearchManagerBase implements SearchTask {
    protected int position = 0;
    protected SearchProgressModel progressModel;
    protected ReactionConditions conditions;
    protected TableModel tableModel;
    protected SelectedSeqInfo seqInfo;

    protected SearchManagerBase(
                SelectedSeqInfo seqInfo,
                SearchProgressModel progressModel,
                ReactionConditions conditions,
                TableModel tableModel,
                int position) {
        this.progressModel = progressModel;
        this.conditions = conditions;
        this.tableModel = tableModel;
        this.position = position;
        this.seqInfo = seqInfo;
        // initProgress reads seqInfo and progressModel, so it must run after the fields are
        // assigned.
        initProgress();
    }

    protected SearchManagerBase(
                SelectedSeqInfo seqInfo,
                SearchProgressModel progressModel,
                ReactionConditions conditions,
                TableModel tableModel) {
        this.progressModel = progressModel;
        this.conditions = conditions;
        this.tableModel = tableModel;
        this.seqInfo = seqInfo;
        initProgress();
    }

    /**
     * A 1200-base sequence sets the maximum to 1200; replacing seqInfo or progressModel later
     * through the setters does not recompute it.
     */
    private void initProgress() {
        int nTotal = 0;

        nTotal += seqInfo.getSeqLength();

        progressModel.setMaxValue(nTotal);
    }

    protected String loadSequence(int index) {
        String seq = "";
        // Any exception is printed and the empty string returned, so callers cannot tell a failed
        // load from an empty sequence.
        try {
            seq = PApplication.itsSeqModule.getSequence(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return seq;
    }

    /**
     * Each call creates and starts a new SearchThread given this same object, so repeated calls
     * share its fields.
     */
    public void startSearch() {
        new SearchThread(this).start();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setProgressModel(final SearchProgressModel progressModel) {
        this.progressModel = progressModel;
    }

    public void setConditions(final ReactionConditions conditions) {
        this.conditions = conditions;
    }

    public ReactionConditions getConditions() {
        return conditions;
    }

    public void setTableModel(final TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setSeqInfo(final SelectedSeqInfo seqInfo) {
        this.seqInfo = seqInfo;
    }

    public SelectedSeqInfo getSeqInfo() {
        return seqInfo;
    }
}

package com.braderen.oligo.manager;

import com.braderen.oligo.data.ReactionConditions;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.SearchProgressModel;
import com.braderen.product.data.SelectedSeqInfo;
import com.braderen.product.utility.SearchTask;
import com.braderen.product.utility.SearchThread;

import javax.swing.table.TableModel;

/**
 * Search task holding the sequence selection, conditions and result model; the progress maximum is
 * set to the selected sequence length at construction.
 */
public abstract class AbstractSearchManager implements
    SearchTask
{
    // keep track of the current sequence index
    protected int currentIndex = 0;
    // progress model updated during the search
    protected SearchProgressModel progressModel;
    // this is the data model that stores the search results
    protected TableModel tableModel;
    // conditions this thread is supposed to search for
    protected ReactionConditions conditions;
    protected SelectedSeqInfo seqInfo;

    // specify current index
    protected AbstractSearchManager( SelectedSeqInfo seqInfo,
                                     SearchProgressModel model,
                                     ReactionConditions conditions,
                                     TableModel tm,
                                     int currentIndex )
    {
        this.progressModel = model;
        this.conditions = conditions;
        this.tableModel = tm;
        // set start index for sense
        this.currentIndex = currentIndex;
        this.seqInfo = seqInfo;
        updateMaxProgress();
    }

    // leaves the current index at its default
    protected AbstractSearchManager( SelectedSeqInfo seqInfo,
                                     SearchProgressModel model,
                                     ReactionConditions conditions,
                                     TableModel tm )
    {
        this.progressModel = model;
        this.conditions = conditions;
        this.tableModel = tm;
        this.seqInfo = seqInfo;
        updateMaxProgress();
    }

    private void updateMaxProgress()
    {
        int maxProgress = 0;
        maxProgress += seqInfo.getSeqLength();
        progressModel.setMaxValue( maxProgress );
    }

    /**
     * Retrieves the sequence for the given index from the
     * sequence module; returns an empty string on failure.
     */
    protected String getSequence(int currentIndex)
    {
        String seq = "";
        try{
            seq = PApplication.itsSeqModule.getSequence( currentIndex );
        } catch( Exception ee ) {
            ee.printStackTrace();
        }
        return seq;
    }

    /**
     * Each call starts a new thread running this same task, so concurrent calls share these
     * fields.
     */
    public void startSearch() { (new SearchThread( this )).start(); }

    // setters for internal data
    public void setIndex( int index ){ currentIndex = index; }

    public int getIndex() { return currentIndex; }

    public void setProgressModel( SearchProgressModel model ) {progressModel = model; }
    public void setConditions( ReactionConditions conditions ) { this.conditions = conditions; }
    public ReactionConditions getConditions() { return conditions; }
    public void setTableModel( TableModel tableModel ) { this.tableModel = tableModel; }
    public TableModel getTableModel() { return tableModel; }
    public void setSeqInfo( SelectedSeqInfo seqInfo ) { this.seqInfo = seqInfo; }
    public SelectedSeqInfo getSeqInfo() { return seqInfo; }
}

package com.elvalix.android.app.views.ChipView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chips of a {@link ChipsInputLayout}: those selected and those offered as matches for the
 * typed text. Observers are told of each selection change.
 */
public class ChipDataSource {

    private final List<Chip> selectedChips = new ArrayList<>();
    private final List<Chip> filteredChips = new ArrayList<>();
    private final List<SelectionObserver> selectionObservers = new ArrayList<>();
    private final List<ChangeObserver> changeObservers = new ArrayList<>();

    /**
     * The selected chips, in the order they were added.
     */
    public List<Chip> getSelectedItem() {
        return selectedChips;
    }

    public List<Chip> getFilteredChips() {
        return filteredChips;
    }

    public void addSelectedChip(Chip chip) {
        selectedChips.add(chip);
        for (SelectionObserver observer : new ArrayList<>(selectionObservers)) {
            observer.onChipSelected(chip);
        }
        notifyChanged();
    }

    public void removeSelectedChip(Chip chip) {
        if (selectedChips.remove(chip)) {
            for (SelectionObserver observer : new ArrayList<>(selectionObservers)) {
                observer.onChipDeselected(chip);
            }
            notifyChanged();
        }
    }

    /**
     * Deselects every chip, telling the selection observers of each.
     */
    public void clearSelectedChips() {
        for (Chip chip : new ArrayList<>(selectedChips)) {
            selectedChips.remove(chip);
            for (SelectionObserver observer : new ArrayList<>(selectionObservers)) {
                observer.onChipDeselected(chip);
            }
        }
        notifyChanged();
    }

    public void clearFilteredChips() {
        filteredChips.clear();
        notifyChanged();
    }

    public void addSelectionObserver(SelectionObserver observer) {
        if (observer != null && !selectionObservers.contains(observer)) {
            selectionObservers.add(observer);
        }
    }

    public void removeSelectionObserver(SelectionObserver observer) {
        selectionObservers.remove(observer);
    }

    public void addChangeObserver(ChangeObserver observer) {
        if (observer != null && !changeObservers.contains(observer)) {
            changeObservers.add(observer);
        }
    }

    private void notifyChanged() {
        for (ChangeObserver observer : new ArrayList<>(changeObservers)) {
            observer.onChipDataSourceChanged();
        }
    }

    /**
     * Told when a chip is selected or deselected.
     */
    public interface SelectionObserver {
        void onChipSelected(Chip addedChip);

        void onChipDeselected(Chip removedChip);
    }

    /**
     * Told after any change of the chips.
     */
    public interface ChangeObserver {
        void onChipDataSourceChanged();
    }
}

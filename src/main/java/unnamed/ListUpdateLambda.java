/*
 * Handles a finished selection for one of two game view models, picked by mode: 0 drives a
 * SearchViewModel and any other value drives a ScoredSearchViewModel. Unless the game is completed
 * or paused, it matches the selection against the puzzle words not yet found. It then rewrites the
 * shared MutableStateFlow snapshot through compareAndSet retry loops, so a concurrent write forces
 * a rebuild from the fresh value instead of being lost. Once the state is committed it gives
 * success or failure feedback and may launch a WordFoundTask on the supplied scope. It always
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ListUpdateLambda implements ConfigBlock {
   /**
    * Picks the branch in invoke; target must be the view model type that branch casts to, or
    * invoke throws ClassCastException.
    */
   public final byte mode;
   public final GameModel target;
   public final View view;
   public final Context context;
   /**
    * useAnimation goes to both feedback calls, notify is the argument to callback.play, and launch
    * gates the WordFoundTask; none of them affects the state update.
    */
   public final boolean useAnimation;
   public final FeedbackPlayer callback;
   public final boolean notify;
   public final boolean launch;
   public final CoroutineScope scope;
   public final ProviderDefinition request;

   public ListUpdateLambda(GameModel target, View view, Context context, boolean useAnimation, FeedbackPlayer callback, boolean notify, boolean launch, CoroutineScope scope, ProviderDefinition request, byte mode) {
      this.mode = mode;
      this.target = target;
      this.view = view;
      this.context = context;
      this.useAnimation = useAnimation;
      this.callback = callback;
      this.notify = notify;
      this.launch = launch;
      this.scope = scope;
      this.request = request;
   }

   @Override
   public final Object invoke(Object input) {
      kotlin.Unit done = UnitValue.INSTANCE;
      switch (this.mode) {
         case 0: {
            SearchViewModel model = (SearchViewModel) this.target;
            List selection = (List) input;
            MutableStateFlow state = model.getState();
            SearchSnapshot current = (SearchSnapshot) state.getValue();
            SelectionState idle = SelectionState.IDLE;
            WordPlacement placement;
            // A completed or paused game skips matching entirely and only resets the selection, so
            // placement stays null and no success feedback follows.
            if (!current.completed && !current.paused) {
               // Only words missing from foundWords are candidates, so reselecting a word already
               // found yields null and takes the reset path.
               placement = DirectionList.match(selection, current.puzzle.words, current.foundWords.keySet());
               Object expected;
               SearchSnapshot updated;
               // Each attempt rebuilds the snapshot from the value just read; if another writer
               // changed the flow in between, compareAndSet fails and the map and completion flag
               // are recomputed from the newer state.
               do {
                  expected = state.getValue();
                  SearchSnapshot snapshot = (SearchSnapshot) expected;
                  if (placement == null) {
                     updated = SearchSnapshot.copy(snapshot, idle, null, 0, null, 0, false, false, false, false, null, 0, 8189);
                  } else {
                     Map found = snapshot.foundWords;
                     String word = placement.word;
                     // The new word's colour index is derived from the largest index already in
                     // use and the count of found words.
                     Integer colorIndex = IndexUtils.nextIndex(SetUtils.maxValue((Iterable) found.values()), snapshot.foundWords.size());
                     Map newFound;
                     // An empty map becomes a singleton; otherwise a LinkedHashMap copy keeps
                     // discovery order and leaves the map held by the old snapshot unchanged.
                     if (found.isEmpty()) {
                        newFound = Collections.singletonMap(word, colorIndex);
                     } else {
                        LinkedHashMap copy = new LinkedHashMap<>(found);
                        copy.put(word, colorIndex);
                        newFound = copy;
                     }

                     // Completion is a count comparison: with 8 puzzle words and 7 already found,
                     // adding this one gives 8 == 8 and marks the game completed.
                     updated = SearchSnapshot.copy(snapshot, idle, newFound, 0, null, 0, false, newFound.size() == snapshot.puzzle.words.size(), false, false,
                             null, 0, 7913);
                  }
               } while (!state.compareAndSet(expected, updated));
            } else {
               Object expected;
               while (!state.compareAndSet(expected = state.getValue(),
                       SearchSnapshot.copy((SearchSnapshot) expected, idle, null, 0, null, 0, false, false, false, false, null, 0, 8189))) {}
               placement = null;
            }

            // Feedback runs after the loop, so it fires once per selection however many
            // compareAndSet attempts were needed.
            if (placement != null) {
               CoroutineExceptions.feedbackSuccess(this.view, this.context, this.useAnimation);
               if (this.callback != null) {
                  this.callback.play(this.notify);
               }
               if (this.launch) {
                  AnimationSpecs.launch(this.scope, null, new WordFoundTask(placement, this.request, null, (byte) 1), 3);
               }
            } else if (selection.size() >= 2) {
               CoroutineExceptions.feedbackFailure(this.context, this.useAnimation, new UiAction((byte) 13));
            }

            return done;
         }
         default: {
            ScoredSearchViewModel model = (ScoredSearchViewModel) this.target;
            List selection = (List) input;
            MutableStateFlow state = model.getState();
            ScoredSearchSnapshot current = (ScoredSearchSnapshot) state.getValue();
            SelectionState idle = SelectionState.IDLE;
            WordPlacement placement;
            if (!current.completed && !current.paused) {
               placement = DirectionList.match(selection, current.puzzle.words, current.foundWords.keySet());
               if (placement != null) {
                  String word = placement.word;
                  Number lastFound = current.lastFoundSeconds;
                  Double sinceLastFound;
                  // With no previous find recorded, sinceLastFound stays null and the quick-find
                  // bonus cannot apply.
                  if (lastFound != null) {
                     int lastFoundValue = lastFound.intValue();
                     sinceLastFound = (double) (current.elapsedSeconds - lastFoundValue);
                  } else {
                     sinceLastFound = null;
                  }

                  // Worked example: a 5-letter word found 4 seconds after the previous one scores
                  // 5 * 10 + 5 = 55; found 6 or more seconds later it scores 50.
                  int points = word.length() * 10;
                  // Bonus for finding a word soon after the previous one.
                  if (sinceLastFound != null && sinceLastFound < 6.0) {
                     points += 5;
                  }

                  // Points are computed once from the snapshot read before the loop; each retry
                  // adds them to the score of the freshly read snapshot.
                  Object expected;
                  ScoredSearchSnapshot updated;
                  do {
                     expected = state.getValue();
                     ScoredSearchSnapshot snapshot = (ScoredSearchSnapshot) expected;
                     Map found = snapshot.foundWords;
                     Integer colorIndex = IndexUtils.nextIndex(SetUtils.maxValue((Iterable) found.values()), snapshot.foundWords.size());
                     Map newFound;
                     if (found.isEmpty()) {
                        newFound = Collections.singletonMap(word, colorIndex);
                     } else {
                        LinkedHashMap copy = new LinkedHashMap<>(found);
                        copy.put(word, colorIndex);
                        newFound = copy;
                     }

                     updated = ScoredSearchSnapshot.copy(snapshot, null, idle, newFound, null, 0, 0, 0, snapshot.score + points, 0, snapshot.foundCount + 1,
                             snapshot.elapsedSeconds, false, false, 14705);
                     // On the last word the already updated snapshot is copied again with a 50
                     // point bonus, 10 coins, 10 xp, one more completed game and completed set to
                     // true.
                     if (newFound.size() == snapshot.puzzle.words.size()) {
                        // Worked example: score 120 before a final 4-letter word with no bonus
                        // gives 120 + 40 = 160, then 160 + 50 = 210.
                        int finalScore = updated.score + 50;
                        updated = ScoredSearchSnapshot.copy(updated, null, null, null, null, updated.coins + 10, updated.xp + 10, 0, finalScore,
                                updated.completedCount + 1, 0, null, true, false, 13903);
                     }
                  } while (!state.compareAndSet(expected, updated));
                  // The completion steps run once, after the completed state is committed: run
                  // inside the retry loop, their own state write would fail every attempt.
                  if (updated.completed) {
                     AnimationSpecs.launch(ScaffoldUtils.scopeOf(model), null, new ScoredSearchTask(model, null, (byte) 1), 3);
                     AnimationSpecs.launch(ScaffoldUtils.scopeOf(model), null, new ScoredSearchTask(model, null, (byte) 2), 3);
                  }
               } else {
                  // No match in an active game: the selection is reset with the same retry pattern
                  // and nothing is scored.
                  Object expected;
                  while (!state.compareAndSet(expected = state.getValue(),
                          ScoredSearchSnapshot.copy((ScoredSearchSnapshot) expected, null, idle, null, null, 0, 0, 0, 0, 0, 0, null, false, false,
                          16381))) {}
                  placement = null;
               }
            } else {
               Object expected;
               while (!state.compareAndSet(expected = state.getValue(),
                       ScoredSearchSnapshot.copy((ScoredSearchSnapshot) expected, null, idle, null, null, 0, 0, 0, 0, 0, 0, null, false, false, 16381))) {}
               placement = null;
            }

            // This branch launches WordFoundTask with variant byte 2, where the unscored branch
            // passes 1.
            if (placement != null) {
               CoroutineExceptions.feedbackSuccess(this.view, this.context, this.useAnimation);
               if (this.callback != null) {
                  this.callback.play(this.notify);
               }
               if (this.launch) {
                  AnimationSpecs.launch(this.scope, null, new WordFoundTask(placement, this.request, null, (byte) 2), 3);
               }
            } else if (selection.size() >= 2) {
               CoroutineExceptions.feedbackFailure(this.context, this.useAnimation, new UiAction((byte) 13));
            }

            return done;
         }
      }
   }
}

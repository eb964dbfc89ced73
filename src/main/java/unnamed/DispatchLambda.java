/*
 * Implements one two-argument callback whose behaviour is chosen per instance by a byte kind, so
 * many small closures share one class. Each instance holds two captured objects, receiver and
 * captured. invoke casts them and its two arguments to the types that kind expects. Most kinds are
 * Compose content callbacks that take a Composer and a changed-flags int and either emit UI or
 * skip their group. A few serve other roles: list insertion filtering, subcomposition measuring,
 * slot-removal bookkeeping, layout-node measuring and text context-menu building. Kinds 2 and 3
 * cooperate: kind 2 builds a kind-3 instance and subcomposes it.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.textclassifier.TextClassification;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.text.font.FontFamily;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

/** Two-argument lambda whose body is chosen by {@code kind}. */
public final class DispatchLambda implements TwoArgFunction {
    /**
     * Selects the branch of invoke: values 0 to 27 have their own case and every other value runs
     * the default branch.
     */
    public final byte kind;
    /**
     * Cast to a different type by each kind; pairing a kind with the wrong objects fails with
     * ClassCastException only when invoke runs.
     */
    public final Object receiver;
    public final Object captured;

    /**
     * Argument order here is receiver, captured, kind, unlike the other constructor, which takes
     * kind first.
     */
    public DispatchLambda(Object receiver, Object captured, byte kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.captured = captured;
    }
    public DispatchLambda(byte kind, int tag, Object receiver, Object captured) {
        this.kind = kind;
        this.receiver = receiver;
        this.captured = captured;
    }

    /**
     * Returns Unit.INSTANCE for every kind except 2 and 12, which return whatever the measure call
     * they delegate to produces.
     */
    @Override
    public Object invoke(Object arg1, Object arg2) {
        byte kind = this.kind;
        // Composer's empty sentinel: rememberedValue returns it when the current slot holds
        // nothing yet, so comparing against it detects first composition.
        final Object durationCompanion = Composer.Companion.getEmpty();
        final NodeFactory nodeFactory = ComposerInit.FACTORY;
        final ModifierCompanion emptyModifier = ModifierCompanion.INSTANCE;
        // Loop counter used only by the action loop of kind 24.
        int i = 0;
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        Object receiver = this.receiver;
        switch (kind) {
            case 0: {
                RecordFilter filter = (RecordFilter) receiver;
                RecordList parent = (RecordList) captured;
                int index = ((Integer) arg1).intValue();
                ListRecord record = (ListRecord) arg2;
                // A record whose key is already in the seen set is dropped silently; nothing is
                // inserted and updates gets no emission. For example, index 2 with a record whose
                // key was seen leaves parent unchanged.
                if (!filter.seen.contains(record.key)) {
                    parent.insert(index, record);
                    // Emitting after the insert means collectors of updates observe the list with
                    // the new record already in place.
                    parent.updates.emit(unit);
                }
                return unit;
            }
            case 1: {
                Modifier modifier = (Modifier) receiver;
                TwoArgFunction content = (TwoArgFunction) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // The incoming flags are not passed on; the callee gets
                // CoroutineUtils.changedFlags(1) instead.
                ListUtils.render(modifier, content, composer, CoroutineUtils.changedFlags(1));
                return unit;
            }
            case 2: {
                MeasurePolicy measurePolicy = (MeasurePolicy) receiver;
                ComposableLambda measureBlock = (ComposableLambda) captured;
                SubcomposeScope scope = (SubcomposeScope) arg1;
                Constraints constraintsHolder = (Constraints) arg2;
                // Binds the subcompose scope and the constraints value into one object that the
                // kind-3 lambda will receive as its scope.
                ConstrainedScope imeScope = new ConstrainedScope(scope, constraintsHolder.value);
                DispatchLambda wrapped = new DispatchLambda(measureBlock, imeScope, (byte) 3);
                // Subcomposes the wrapped content under the key Unit, then hands the resulting
                // measurables to measurePolicy with the same constraints used to build the scope.
                return measurePolicy.measure(scope, scope.subcompose(new ComposableLambda(-431986394, true, wrapped), unit), constraintsHolder.value);
            }
            case 3: {
                ComposableLambda content = (ComposableLambda) receiver;
                ConstrainedScope imeScope = (ConstrainedScope) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // The low two bits of the flags equal 2 when no input is marked as changed; only
                // then, and only if the composer allows skipping, is the body skipped.
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    content.invokeScoped(imeScope, composer, 0);
                } else {
                    // Skipping must still advance the composer past this group, or later groups
                    // would read the wrong slots.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 4: {
                ScopedContent handleState = (ScopedContent) receiver;
                ContentScope defaultMods = (ContentScope) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                handleState.render(defaultMods, composer, CoroutineUtils.changedFlags(1));
                return unit;
            }
            case 5: {
                ContextMenuSource source = (ContextMenuSource) receiver;
                ContextMenuAnchor anchor = (ContextMenuAnchor) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // composer.changed records source in the slot table, so the derived value is
                    // rebuilt only when a different source arrives or nothing was remembered yet.
                    boolean changed = composer.changed(source);
                    Object spatialData = composer.rememberedValue();
                    if (changed || spatialData == durationCompanion) {
                        // Wraps source's data() accessor in a derived state, so the menu reads
                        // data lazily and recomposes when the state it reads changes.
                        spatialData = reflection.derivedOf(new FunctionRef(0, source, ContextMenuSource.class, "data", "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0, (byte) 1));
                        composer.updateRememberedValue(spatialData);
                    }
                    // Reads the derived value on every pass; the remembered object is reused, only
                    // its current value is fetched.
                    ContextMenuUi.show(anchor, (ContextMenuData) ((ProviderDefinition) spatialData).getValue(), composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                ContextMenuAnchor textState = (ContextMenuAnchor) receiver;
                ContextMenuData defaultMods = (ContextMenuData) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                ContextMenuUi.show(textState, defaultMods, composer, CoroutineUtils.changedFlags(1));
                return unit;
            }
            case 7: {
                List items = (List) receiver;
                Collection cameraConfig = (Collection) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // Both the list and the collection are forwarded unchanged, with forced changed
                // flags.
                CoroutineExceptions.render(items, cameraConfig, composer, CoroutineUtils.changedFlags(1));
                return unit;
            }
            case 8: {
                ContentHost provider = (ContentHost) receiver;
                BackStackEntry connectionState = (BackStackEntry) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // Runs the host's content with the back stack entry as its scope.
                    provider.content.invokeScoped(connectionState, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 9: {
                RememberManager segment = (RememberManager) receiver;
                SlotWriter sync = (SlotWriter) captured;
                int slotIndex = ((Integer) arg1).intValue();
                Object state = arg2;
                // The order of the checks matters: an ObserverHolder is left alone even if it is
                // also a RememberedValue or RecomposeScope, and a slot value of any other type is
                // ignored.
                if (state instanceof ReusableNode) {
                    ReusableNode node = (ReusableNode) state;
                    // Reusable nodes are only collected here; they are not forgotten or released
                    // in this branch.
                    segment.releasedNodes.add(node);
                } else if (!(state instanceof ObserverHolder)) {
                    if (state instanceof RememberedValue) {
                        // Removal is recorded against the slot index before the value is forgotten
                        // or released, for both RememberedValue and RecomposeScope.
                        Helpers.trackRemoval(sync, slotIndex, state);
                        segment.forget((RememberedValue) state);
                    } else if (state instanceof RecomposeScope) {
                        RecomposeScope startJob = (RecomposeScope) state;
                        Helpers.trackRemoval(sync, slotIndex, state);
                        startJob.release();
                    }
                }
                return unit;
            }
            case 10: {
                MovableContentState providerState = (MovableContentState) receiver;
                TwoArgFunction cachedProcessor = (TwoArgFunction) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // The active flag is read once and used both as the reusable group key and for
                    // the branch below, so a flip between active and inactive changes the group
                    // identity.
                    Object currentValue = providerState.activeState.getValue();
                    boolean active = ((Boolean) currentValue).booleanValue();
                    composer.startReusableGroup(207, currentValue);
                    // Compares against the value stored in this group's slot; the result tells
                    // deactivateToEndGroup whether the group must actually be deactivated.
                    boolean changed = composer.changed(active);
                    if (active) {
                        cachedProcessor.invoke(composer, 0);
                    } else {
                        // Deactivation requires that no nodes are pending (any pending node is a
                        // hard failure); while inserting there is nothing to deactivate, an
                        // unchanged group is skipped, and a changed one is deactivated with its
                        // invalidations dropped, so no stale recomposition targets the removed
                        // content.
                        composer.deactivateToEndGroup(changed);
                    }
                    // Must pair with startReusableGroup on both branches, or the slot table's
                    // group nesting goes out of balance.
                    composer.endReusableGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 11: {
                LazyItemsHost stateHolder = (LazyItemsHost) receiver;
                ItemHandle imageRef = (ItemHandle) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // Takes one snapshot of the items so the index check, the key lookup and the
                    // rendering all see the same list.
                    ItemSnapshot snapshot = (ItemSnapshot) stateHolder.provider.get();
                    int oldIndex = imageRef.index;
                    Object targetKey = imageRef.key;
                    // The cached index is trusted only if it is in range and still holds the same
                    // key; otherwise the key is searched. For example, a cached index of 5 in a
                    // snapshot of size 4 triggers indexOf; a result of 2 updates the cached index
                    // to 2 and renders item 2.
                    if (oldIndex >= snapshot.size() || !snapshot.keyAt(oldIndex).equals(targetKey)) {
                        int foundIndex = snapshot.indexOf(targetKey);
                        oldIndex = foundIndex;
                        // When the key is gone, indexOf gives -1 and the cached index is kept as
                        // it was, so a later snapshot that brings the key back at the same spot
                        // can reuse it.
                        if (foundIndex != -1) {
                            imageRef.index = foundIndex;
                        }
                    }
                    // Both branches open and close a replace group with different keys, so
                    // switching between showing and hiding the item replaces that group instead of
                    // misaligning slots.
                    if (oldIndex != -1) {
                        composer.startReplaceGroup(-1664741271);
                        LazyItems.itemContent(snapshot, stateHolder.saveableState, oldIndex, imageRef.key, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1664505826);
                        composer.endReplaceGroup();
                    }
                    // The dispose callback is rebuilt only when a different handle instance
                    // arrives, keeping one remembered callback per handle.
                    boolean fingerprint = composer.changedInstance(imageRef);
                    Object onDispose = composer.rememberedValue();
                    if (fingerprint || onDispose == durationCompanion) {
                        onDispose = new DisposeLambda(imageRef, (byte) 1);
                        composer.updateRememberedValue(onDispose);
                    }
                    // The effect is keyed by the item's key, so a new key disposes the old effect
                    // and starts a new one.
                    AnimationSpecs.disposableEffect(targetKey, (ConfigBlock) onDispose, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 12: {
                LazyItemsHost provider = (LazyItemsHost) receiver;
                ItemMeasure content = (ItemMeasure) captured;
                SubcomposeScope receiverScope = (SubcomposeScope) arg1;
                Constraints period = (Constraints) arg2;
                ItemMeasureScope viewport = new ItemMeasureScope(provider, receiverScope);
                return content.measure(viewport, period.value);
            }
            case 13: {
                ComposableLambda dispatcher = (ComposableLambda) receiver;
                ContentArgs args = (ContentArgs) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    dispatcher.invokeScoped(args, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 14: {
                WordSearchSpec wordSearchWord = (WordSearchSpec) receiver;
                ProviderDefinition providerState = (MutableProviderDefinition) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // A null spec still emits an empty replace group, so toggling between null and
                    // non-null swaps groups instead of shifting slots.
                    if (wordSearchWord != null) {
                        String word = wordSearchWord.word;
                        composer.startReplaceGroup(-391064195);
                        // The word text is passed only when the game state is solved or revealed;
                        // otherwise null is passed while the cells and word length are still
                        // drawn.
                        WordSearchUi.wordRow(wordSearchWord.cells, word.length(),
                            ((GameUiState) providerState.getValue()).solved || ((GameUiState) providerState.getValue()).revealed,
                            ((GameUiState) providerState.getValue()).solved || ((GameUiState) providerState.getValue()).revealed ? word : null, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-390786466);
                        composer.endReplaceGroup();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 15: {
                ComposableLambda row = (ComposableLambda) receiver;
                ComposableLambda column = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // Column with 15 spacing and start alignment, holding the row content followed
                    // by the column content.
                    ColumnPolicy cachedKey = ColumnLayout.policy(new SpacedBy(15f, new SpacingAlign((byte) 0)), ComposableKeys.startAlignment, composer, 6);
                    int generation = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap compositionLocals = composer.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    ComposerHolder.companion.getClass();
                    // Node emission follows a fixed order: startNode, then createNode while
                    // inserting or useNode to reuse the existing node, then the setters, content
                    // and endNode.
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    // The setters apply the measure policy, composition locals, compound key hash
                    // and modifier to the emitted node; updateKey runs between the hash and the
                    // modifier.
                    ComposerUtils.set(ComposableKeys.setPolicy, composer, cachedKey);
                    ComposerUtils.set(ComposableKeys.setLocals, composer, compositionLocals);
                    ComposerUtils.set(ComposableKeys.setKeyHash, composer, generation);
                    ComposerUtils.updateKey(composer);
                    ComposerUtils.set(ComposableKeys.setModifier, composer, modifier);
                    // Both children are called with flags 6, not with this lambda's flags.
                    row.invoke(composer, 6);
                    column.invoke(composer, 6);
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 16: {
                TimedGameViewModel viewModel = (TimedGameViewModel) receiver;
                ProviderDefinition providerState = (MutableProviderDefinition) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // Outer column with 10 spacing holds an inner row (hint counter and pause
                    // button) followed by the guess button.
                    ColumnPolicy row = ColumnLayout.policy(new SpacedBy(10f, new SpacingAlign((byte) 0)), ComposableKeys.startAlignment, composer, 6);
                    int outerHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap outerLocals = composer.getCurrentCompositionLocalMap();
                    Modifier outerModifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    ComposerHolder.companion.getClass();
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(ComposableKeys.setPolicy, composer, row);
                    ComposerUtils.set(ComposableKeys.setLocals, composer, outerLocals);
                    ComposerUtils.set(ComposableKeys.setKeyHash, composer, outerHash);
                    ComposerUtils.updateKey(composer);
                    ComposerUtils.set(ComposableKeys.setModifier, composer, outerModifier);
                    // The inner row also uses 10 spacing and top alignment, and is emitted as a
                    // child node of the outer column.
                    RowPolicy column = RowLayout.policy(new SpacedBy(10f, new SpacingAlign((byte) 0)), ComposableKeys.topAlignment, composer, 6);
                    int innerHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
                    Modifier innerModifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(ComposableKeys.setPolicy, composer, column);
                    ComposerUtils.set(ComposableKeys.setLocals, composer, innerLocals);
                    KeyUpdates.setHash(innerHash, composer, ComposableKeys.setKeyHash, composer);
                    ComposerUtils.set(ComposableKeys.setModifier, composer, innerModifier);
                    // Remaining hints shown by the counter: with 1 hint used this gives 3 - 1 = 2.
                    int pipSlot = 3 - ((GameUiState) providerState.getValue()).hintsUsed;
                    // Each rememberedValue call reads the next slot, so the hint, pause and guess
                    // callbacks occupy three slots in this order; reordering them would hand each
                    // button another's remembered callback.
                    boolean hintChanged = composer.changedInstance(viewModel);
                    Object action = composer.rememberedValue();
                    if (hintChanged || action == durationCompanion) {
                        // Bound reference to the view model's useHint, rebuilt only when a
                        // different view model instance is seen.
                        action = new FunctionRef(0, viewModel, TimedGameViewModel.class, "useHint", "useHint()V", 0, (byte) 6);
                        composer.updateRememberedValue(action);
                    }
                    HintCounter.show(pipSlot, (Callback) action, RowWeights.weight(1.0f), composer, 0);
                    boolean pauseChanged = composer.changedInstance(viewModel);
                    action = composer.rememberedValue();
                    if (pauseChanged || action == durationCompanion) {
                        action = new FunctionRef(0, viewModel, TimedGameViewModel.class, "pause", "pause()V", 0, (byte) 7);
                        composer.updateRememberedValue(action);
                    }
                    // The hint counter and the pause button each get weight 1, so they split the
                    // row's width equally.
                    ComposerUtils.secondaryButton("Pausa", (Callback) action, RowWeights.weight(1.0f), false, composer, 6, 8);
                    // The first endNode closes the inner row, so the guess button below is placed
                    // in the outer column.
                    composer.endNode();
                    boolean sheetChanged = composer.changedInstance(viewModel);
                    action = composer.rememberedValue();
                    if (sheetChanged || action == durationCompanion) {
                        action = new FunctionRef(0, viewModel, TimedGameViewModel.class, "openSheet", "openSheet()V", 0, (byte) 8);
                        composer.updateRememberedValue(action);
                    }
                    // The guess button takes no modifier and sits below the row at full column
                    // placement.
                    ComposerUtils.primaryButton("Adivinhar", (Callback) action, null, false, composer, 6, 12);
                    // Closes the outer column opened at the first startNode.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 17: {
                LayoutScope receiver2 = (LayoutScope) receiver;
                ComposableLambda content = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // Forwards with changedFlags(49) rather than the incoming flags.
                ComposableLambdaUtils.scopedContent(receiver2, content, composer, CoroutineUtils.changedFlags(49));
                return unit;
            }
            case 18: {
                BackStackEntry connectionState = (BackStackEntry) receiver;
                ComposableLambda leafWithProviders = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // The same back stack entry is provided as lifecycle owner, view model store
                    // owner and saved state owner, so content below sees all three from one entry.
                    ProvidedValue sensorManager = LifecycleOwnerLocal.local.provides(connectionState);
                    ProvidedValue connectivityManager = ViewModelStoreLocal.local.provides(connectionState);
                    ProvidedValue deviceInfoManager = SavedStateLocal.local.provides(connectionState);
                    ProvidedValue[] providers = {sensorManager, connectivityManager, deviceInfoManager};
                    // The three values are passed as one array, so they are in effect together
                    // when the content runs.
                    ComposableLambdaUtils.provide(providers, leafWithProviders, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 19: {
                BackStackEntry value = (BackStackEntry) receiver;
                AnimatedScope viewModel = (AnimatedScope) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    NavDestination router = value.destination;
                    // getClass() throws NullPointerException if the destination is null, before
                    // the cast is attempted.
                    router.getClass();
                    ((ComposableDestination) router).content.render(viewModel, value, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 20: {
                LayoutNodeWrapper measureNode = (LayoutNodeWrapper) receiver;
                MeasureRequest measureBody = (MeasureRequest) captured;
                MeasureConstraints newConstraints = (MeasureConstraints) arg1;
                LayoutDirection ldRtl = (LayoutDirection) arg2;
                ComposerInit isAttached = measureNode.layoutNode;
                // A detached layout node is not measured; the request is only marked pending.
                if (isAttached.isAttached()) {
                    // Constraints and direction are stored before the measure body runs, so the
                    // node holds the values of the latest measure pass.
                    measureNode.measuredConstraints = newConstraints;
                    measureNode.measuredDirection = ldRtl;
                    OwnerView owner = (OwnerView) Owners.requireOwner(isAttached);
                    SnapshotObserver observer = owner.getSnapshotObserver();
                    ReadCallback keptList = LayoutNodeWrapper.onMeasureCallback;
                    // Runs the measure body while recording the state it reads against this node,
                    // with onMeasureCallback as the reaction when that state changes later.
                    observer.stateObserver.observeReads(measureNode, keptList, measureBody);
                    // Cleared only after the observed measure completes; the pending flag stays
                    // set while the node is detached.
                    measureNode.measurePending = false;
                } else {
                    measureNode.measurePending = true;
                }
                return unit;
            }
            case 21: {
                MeasurerState measurerState = (MeasurerState) receiver;
                Callback modifiers = (Callback) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // Forwards with changedFlags(9) rather than the incoming flags.
                AnimationSpecs.measuredContent(measurerState, modifiers, composer, CoroutineUtils.changedFlags(9));
                return unit;
            }
            case 22: {
                Modifier provider = (Modifier) receiver;
                ComposableLambda content = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                LayoutUtils.box(provider, content, composer, CoroutineUtils.changedFlags(49));
                return unit;
            }
            case 23: {
                DurationCompanion adNotLoaded = (DurationCompanion) receiver;
                Drawable requestBuilder = (Drawable) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // Shows the drawable through the receiver with changedFlags(49).
                adNotLoaded.showDrawable(requestBuilder, composer, CoroutineUtils.changedFlags(49));
                return unit;
            }
            case 24: {
                TextSelectionHandler handler = (TextSelectionHandler) receiver;
                TextToolbarHost arrangement = (TextToolbarHost) captured;
                MenuBuilder state = (MenuBuilder) arg1;
                Context context = (Context) arg2;
                // Read once and passed to every addTextItems call below.
                boolean isDisposed = handler.isEditable();
                RichText fieldState = handler.selectedText();
                // href stays null when there is no selected text, which later sends the build down
                // the fallback branch.
                String href = fieldState != null ? fieldState.text : null;
                TextRange fieldLabel = handler.selection;
                TextRange composer = null;
                if (fieldLabel != null) {
                    // The range packs start in the high 32 bits and end in the low 32 bits; each
                    // half is mapped through offsetMapping and repacked. For example, packed (3 <<
                    // 32) | 7 gives start 3 and end 7 before mapping.
                    long senderMap = fieldLabel.packed;
                    OffsetMapping receiverMap = handler.offsetMapping;
                    composer = new TextRange(UiHelpers.packRange(receiverMap.map((int) (senderMap >> 32)), receiverMap.map((int) (senderMap & 4294967295L))));
                }
                Classifier provider = handler.classifier;
                TextRange textGenerator = composer;
                // Menu-building callback invoked at a point that depends on the branch: first in
                // the fallback, or between the primary item and the remaining actions when a
                // cached classification is used.
                SingleArgLambda invalidateListener = new SingleArgLambda(handler, arrangement, context, (byte) 19);
                TaskExecutor backgroundExecutor = ClassifierDefaults.executor;
                // The classification path needs API 28 or higher, selected text, a mapped range
                // and a CachingClassifier; missing any one of these uses the fallback.
                if (Build.VERSION.SDK_INT < 28 || href == null || textGenerator == null || provider == null || !(provider instanceof CachingClassifier)) {
                    invalidateListener.invoke(state);
                    // The text items need both the text and the range, so without a selection only
                    // the callback's items are added.
                    if (href != null && textGenerator != null) {
                        TimeUtils.addTextItems(state, context, isDisposed, href, textGenerator.packed);
                    }
                } else {
                    CachingClassifier hostView = (CachingClassifier) provider;
                    long requestId = textGenerator.packed;
                    ClassificationResult cached = null;
                    Object contentDescription = hostView.owner;
                    AtomicFlag lp = hostView.refreshPending;
                    // A stored result is used only while the refresh flag is set, and only if both
                    // its range and its text match the current selection.
                    if (lp.isSet()) {
                        ClassificationResult currentLp = (ClassificationResult) hostView.lastResult.getValue();
                        if (currentLp != null && TextRange.equalsRange(requestId, currentLp.range) && Helpers.areEqual(href, currentLp.text)) {
                            cached = currentLp;
                        }
                        // The flag is cleared whether or not the result matched, so each stored
                        // result is used at most once.
                        lp.set((Object) null);
                    }
                    if (cached == null) {
                        // Without a usable result the menu gets only the callback's items,
                        // followed by the text items after the branch.
                        invalidateListener.invoke(state);
                    } else {
                        ClassificationResult contextMenu = cached;
                        ArrayList icons = contextMenu.icons;
                        TextClassification classification = contextMenu.classification;
                        // The primary item is the first remote action, with icon 0 at index 0; the
                        // icons list is indexed in step with the action list.
                        if (!classification.getActions().isEmpty()) {
                            Drawable icon = (Drawable) icons.get(0);
                            ClassificationItem action = new ClassificationItem(contentDescription, classification, 0, icon);
                            state.items.add(action);
                        } else if ((classification.getIcon() != null || !TextUtils.isEmpty((CharSequence) classification.getLabel())) && (classification.getIntent() != null || classification.getOnClickListener() != null)) {
                            Drawable icon = classification.getIcon();
                            ClassificationItem action = new ClassificationItem(contentDescription, classification, -1, icon);
                            state.items.add(action);
                        }
                        // Called after the primary item, so the callback's items follow it and
                        // precede the remaining actions.
                        invalidateListener.invoke(state);
                        List zip = classification.getActions();
                        int size = zip.size();
                        while (i < size) {
                            RemoteAction remoteAction = (RemoteAction) zip.get(i);
                            // Index 0 was already added as the primary item, so the loop adds
                            // actions from index 1 on, each with its own icon.
                            if (i > 0) {
                                Drawable subMenuIcon = (Drawable) icons.get(i);
                                ClassificationItem menuItem = new ClassificationItem(contentDescription, classification, i, subMenuIcon);
                                state.items.add(menuItem);
                            }
                            i++;
                        }
                    }
                    // In this branch the text items are always added last, whether or not a stored
                    // result was used.
                    TimeUtils.addTextItems(state, context, isDisposed, href, textGenerator.packed);
                }
                return unit;
            }
            case 25: {
                TextStyle mergedStyle = (TextStyle) receiver;
                ComposableLambda content = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                TextComposable.provideStyle(mergedStyle, content, composer, CoroutineUtils.changedFlags(1));
                return unit;
            }
            case 26: {
                SurfaceColors provider = (SurfaceColors) receiver;
                ComposableLambda content = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // The surface is drawn with no modifier and no shape argument, only the colors
                    // and the content.
                    Surfaces.surface(provider, null, null, content, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 27: {
                ColorScheme colorScheme = (ColorScheme) receiver;
                ComposableLambda content = (ComposableLambda) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                // Provides the color scheme to the content with changedFlags(49).
                ProviderResolver.provideColors(colorScheme, content, composer, CoroutineUtils.changedFlags(49));
                return unit;
            }
            default: {
                // Default branch: kind is any value other than 0 to 27 and draws a header row for
                // the timed game.
                ColorScheme colorScheme = (ColorScheme) receiver;
                ProviderDefinition scoreProvider = (MutableProviderDefinition) captured;
                Composer composer = (Composer) arg1;
                int flags = ((Integer) arg2).intValue();
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    ScrollOptions contentKey = ComposableKeys.centerAlignment;
                    // Header row with center vertical alignment, holding a weighted title column
                    // and the countdown.
                    RowPolicy rootLayout = RowLayout.policy(WordSearchUi.headerArrangement, contentKey, composer, 48);
                    int cacheKey = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap currentModifier = composer.getCurrentCompositionLocalMap();
                    Modifier rootModifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    ComposerHolder.companion.getClass();
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(ComposableKeys.setPolicy, composer, rootLayout);
                    ComposerUtils.set(ComposableKeys.setLocals, composer, currentModifier);
                    ComposerUtils.set(ComposableKeys.setKeyHash, composer, cacheKey);
                    ComposerUtils.updateKey(composer);
                    ComposerUtils.set(ComposableKeys.setModifier, composer, rootModifier);
                    // Weight 1 with fill lets the title column take the space the countdown does
                    // not use.
                    WeightElement headerMod = new WeightElement(1.0f, true);
                    ColumnPolicy header = ColumnLayout.policy(WordSearchUi.titleArrangement, ComposableKeys.startAlignment, composer, 0);
                    int cacheKey2 = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap currentModifier2 = composer.getCurrentCompositionLocalMap();
                    Modifier headerModifier = ComposedModifierKt.materializeModifier(composer, headerMod);
                    composer.startNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    ComposerUtils.set(ComposableKeys.setPolicy, composer, header);
                    ComposerUtils.set(ComposableKeys.setLocals, composer, currentModifier2);
                    // The inner column sets its key hash through KeyUpdates.setHash rather than
                    // the separate set and updateKey calls used for the row.
                    KeyUpdates.setHash(cacheKey2, composer, ComposableKeys.setKeyHash, composer);
                    ComposerUtils.set(ComposableKeys.setModifier, composer, headerModifier);
                    FontFamily titleFont = Fonts.title;
                    ColorDefault titleWeight = ColorDefault.strong;
                    long titleSize = Units.sp(21);
                    TextComposable.text("Contra-relógio", null, colorScheme.titleColor, titleSize, titleWeight, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 261930);
                    RichTextBuilder scoreBuilder = new RichTextBuilder();
                    StringBuilder scoreContent = scoreBuilder.buffer;
                    scoreContent.append("Pontos ");
                    TextSpanStyle scoreStyle = new TextSpanStyle(colorScheme.accentColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65534);
                    // The style range starts at the current buffer length, i.e. just after "Pontos
                    // ", so only the score digits get the accent color.
                    StyleRange scoreRange = new StyleRange(scoreStyle, scoreContent.length(), 0, 12);
                    ArrayList targets = scoreBuilder.styles;
                    targets.add(scoreRange);
                    scoreBuilder.styleStack.add(scoreRange);
                    // The saved index is the style just pushed, which the finally block pops even
                    // if appending the score throws.
                    int index = targets.size() - 1;
                    try {
                        scoreContent.append(String.valueOf(((TimedGameState) scoreProvider.getValue()).score));
                    } finally {
                        scoreBuilder.pop(index);
                    }
                    // The board is shown one-based: board 0 yields "Pontos 40 · Tabuleiro 1" with
                    // a score of 40.
                    scoreContent.append(" · Tabuleiro " + (((TimedGameState) scoreProvider.getValue()).board + 1));
                    RichText scoreText = scoreBuilder.build();
                    FontFamily subtitleFont = Fonts.body;
                    long condition2 = Units.sp(14);
                    TextComposable.richText(scoreText, null, colorScheme.subtitleColor, condition2, subtitleFont, 0L, 0L, 0, false, 0, 0, null, null, null, composer, 24576);
                    composer.endNode();
                    // The countdown switches to its warning state when 10 or fewer seconds are
                    // left, e.g. at 10 but not at 11.
                    UiHelpers.countdown(((TimedGameState) scoreProvider.getValue()).secondsLeft, null, ((TimedGameState) scoreProvider.getValue()).secondsLeft <= 10, composer, 0, 2);
                    // Closes the header row; the previous endNode closed the title column.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}

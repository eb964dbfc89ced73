/*
 * Builds the composable content for four game screens and picks one by the kind byte: a free game,
 * a daily challenge, a timed game and a mystery-word game. Each branch reads its route arguments
 * from the back-stack entry and loads word data for the current language and category. It then
 * keeps its seed, config, callbacks and action in composer slots and looks up a view model from
 * the local ViewModelStoreOwner using a string key. Because that lookup reuses an existing
 * instance for the same key, the key folds in every input that should start a new game. The view
 * model, labels, callbacks and settings are then handed to the branch's screen function, and b52.a
 * is returned.
 */
package unnamed;

import android.os.BaseBundle;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;
import androidx.navigation.NavBackStackEntry;

import app.dallemex.MainActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random;
import kotlinx.coroutines.flow.Flow;

/**
 * The four arguments of o arrive as Object and are cast to the animated scope, the back-stack
 * entry, the composer and the changed-flags Integer. The many rememberedValue and
 * updateRememberedValue pairs are read in order, so adding, removing, reordering or skipping one
 * of them shifts every later slot; keep each branch's sequence fixed between compositions.
 */
public final class GameScreenLambda implements DestinationComposable {

    /**
     * Selects the branch in o: 0 is the free game, 1 the daily challenge, 2 the timed game, and
     * any other value the mystery-word game.
     */
    public final byte kind;
    /**
     * Its settings, resources, scores and files fields are cast in each branch to SettingsStore,
     * WordRepository, ProgressRepository and FeedbackPlayer, and it is also handed to every action
     * object.
     */
    public final ServiceRegistry container;
    /**
     * Captured by each NavigationAction; a different instance makes the remembered back and finish
     * callbacks be rebuilt on the next composition.
     */
    public final Navigator navController;
    public final GameRepository repository;
    /**
     * Its value is read as a language tag string; it goes to the word loader, chooses the letter
     * string, and is a key for each action.
     */
    public final AnimatedFloat language;
    /**
     * This and the next three fields are converted through the MainActivity getters on every
     * composition and passed straight to the screen call.
     */
    public final AnimatedFloat booleanState;
    public final AnimatedFloat floatState;
    public final AnimatedFloat flagState;
    public final AnimatedFloat toggleState;

    /**
     * Fixes kind at 0, so instances built with this constructor always take the free-game branch.
     */
    public GameScreenLambda(final ServiceRegistry container, final GameRepository repository, final Navigator navController, final AnimatedFloat language, final AnimatedFloat booleanState, final AnimatedFloat floatState, final AnimatedFloat flagState, final AnimatedFloat toggleState, final MainActivity activity) {
        this.kind = 0;
        this.container = container;
        this.navController = navController;
        this.repository = repository;
        this.language = language;
        this.booleanState = booleanState;
        this.floatState = floatState;
        this.flagState = flagState;
        this.toggleState = toggleState;
    }

    /**
     * Draws the branch chosen by kind and returns b52.a; it returns null instead when no
     * ViewModelStoreOwner is found, or in the free game when the difficulty ordinal has no label.
     */
    @Override
    public final Object o(final Object o, final Object o2, final Object o3, final Object o4) {
        final AnimatedContentScope scope = (AnimatedContentScope)o;
        final NavBackStackEntry entry = (NavBackStackEntry)o2;
        final Composer composer = (Composer)o3;
        final Integer changedFlags = (Integer)o4;
        switch (this.kind) {
            case 0: {
                // Calling getClass on a null scope or entry throws NullPointerException, so both
                // must be non-null before any argument is read.
                scope.getClass();
                entry.getClass();
                // A missing bundle gives size 8, but a bundle without a "size" key makes getInt
                // return 0, so the 8 applies only when there is no bundle at all.
                final BaseBundle sizeArguments = entry.getArguments();
                final int size;
                if (sizeArguments != null) {
                    size = sizeArguments.getInt("size");
                }
                else {
                    size = 8;
                }
                final BaseBundle categoryArguments = entry.getArguments();
                String category;
                if (categoryArguments != null) {
                    category = categoryArguments.getString("category");
                }
                else {
                    category = null;
                }
                // A null category, from a missing bundle or a missing key, becomes the empty
                // string, so the changed check, the loader and the key string never see null.
                if (category == null) {
                    category = "";
                }
                Object parsedDifficulty;
                // A missing bundle or null name falls back to "NORMAL"; a name that valueOf
                // rejects throws, the catch wraps it with ResultKt.createFailure, and the next
                // step then also picks NORMAL, so parsing never aborts the screen.
                try {
                    final BaseBundle difficultyArguments = entry.getArguments();
                    String difficultyName;
                    if (difficultyArguments == null || (difficultyName = difficultyArguments.getString("difficulty")) == null) {
                        difficultyName = "NORMAL";
                    }
                    parsedDifficulty = Difficulty.valueOf(difficultyName);
                }
                catch (final Throwable e) {
                    parsedDifficulty = ResultKt.createFailure(e);
                }
                final Difficulty difficulty = (Difficulty)(parsedDifficulty instanceof Result.Failure ? Difficulty.NORMAL : parsedDifficulty);
                final ServiceRegistry container = this.container;
                // The settings flow goes to hh1.h with Boolean.TRUE as the initial value; the
                // resulting State is read later as the last request argument.
                final State enabledState = hh1.h((MappedFlow)((SettingsStore)container.settings).getEnabledFlow(), Boolean.TRUE, composer, 48, 2);
                // Word data is reloaded only when the category changed or the slot holds to.a; the
                // language value is read during the load but is not itself checked here.
                final boolean categoryChanged = composer.changed(category);
                final Object rememberedData = composer.rememberedValue();
                final AnimatedFloat language = this.language;
                Object data;
                if (categoryChanged || rememberedData == to.a) {
                    data = ((WordRepository)container.resources).load((String)language.getValue(), category);
                    composer.updateRememberedValue(data);
                }
                else {
                    data = rememberedData;
                }
                final LanguageData languageData = (LanguageData)data;
                // Single | instead of || keeps both changed calls running on every composition, so
                // the slots they read stay in step; a new size or difficulty rebuilds the config
                // through createDifficultyConfig.
                final boolean configChanged = composer.changed(size) | composer.changed(difficulty.ordinal());
                final Object rememberedConfig = composer.rememberedValue();
                Object createdConfig;
                if (configChanged || rememberedConfig == to.a) {
                    createdConfig = ComposeHelpers.createDifficultyConfig(size, difficulty);
                    composer.updateRememberedValue(createdConfig);
                }
                else {
                    createdConfig = rememberedConfig;
                }
                final GridConfig config = (GridConfig)createdConfig;
                Object counterValue;
                // Created once when the slot holds to.a and never replaced afterwards, so the
                // restart callback and the seed check keep referring to this same object.
                if ((counterValue = composer.rememberedValue()) == to.a) {
                    counterValue = new i71(0);
                    composer.updateRememberedValue(counterValue);
                }
                final i71 gameCounter = (i71)counterValue;
                // A fresh seed is drawn from Random.Default on first use and whenever
                // gameCounter.h() differs from the value the composer last saw; otherwise the
                // stored seed is reused, so plain recomposition keeps the same board.
                final boolean counterChanged = composer.changed(gameCounter.h());
                final Object rememberedSeed = composer.rememberedValue();
                Object seedValue;
                if (counterChanged || rememberedSeed == to.a) {
                    seedValue = Random.Default.nextLong();
                    composer.updateRememberedValue(seedValue);
                }
                else {
                    seedValue = rememberedSeed;
                }
                final long seed = ((Number)seedValue).longValue();
                // Example: size 8, empty category and NORMAL give "free-8--NORMAL-" followed by
                // gameCounter.h(); only a change in one of these parts yields a key with no stored
                // view model, and so a new game.
                final String key = "free-" + size + "-" + category + "-" + difficulty.name() + "-" + gameCounter.h();
                final ArrayList words = languageData.words;
                final String languageTag = (String)language.getValue();
                // "en-US" selects the first letter string and every other tag the second; the
                // chosen string becomes the request's letters argument.
                final String letters = languageTag.equals("en-US") ? "EEEEAAARRIIOOTTNNSSLLCUDPMHGBF" : "AAAEEEIIOOOSSRRMNDTLCPUBG";
                final boolean enabled = (Boolean)enabledState.getValue();
                final GenerateRequest request = new GenerateRequest(words, config, seed, letters, enabled);
                // Read from the composition local; when it is null the message is passed to tb.o
                // and the branch returns null without drawing anything.
                final ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner == null) {
                    tb.o("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return null;
                }
                // Owners that have a default factory supply their own creation extras; any other
                // owner gets CreationExtras.Empty.
                final CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                // The request sits in the factory position of the androidx viewModel call, which
                // consults a factory only when the owner's store has no instance under key, so a
                // request built from changed inputs matters only together with a new key.
                final GameViewModel viewModel = (GameViewModel)ViewModelKt.viewModel(JvmClassMappingKt.getKotlinClass(GameViewModel.class), owner, key, request, extras, composer, 0, 0);
                final String label = languageData.label;
                String difficultyLabel;
                // Ordinals 0, 1 and 2 map to the Portuguese labels "Fácil", "Normal" and
                // "Difícil"; any other ordinal calls tb.m and returns null before the screen is
                // drawn.
                switch (difficulty.ordinal()) {
                    case 0: {
                        difficultyLabel = "Fácil";
                        break;
                    }
                    case 1: {
                        difficultyLabel = "Normal";
                        break;
                    }
                    case 2: {
                        difficultyLabel = "Difícil";
                        break;
                    }
                    default:
                        tb.m();
                        return null;
                }
                // Example: size 8 with the Normal label gives "Jogo livre · 8×8 · Normal".
                final String subtitle = "Jogo livre · " + size + "×" + size + " · " + difficultyLabel;
                // Rebuilt only when navController is a different instance; byte 0 chooses this
                // callback's behaviour inside NavigationAction, and other branches pass 2, 4, 6
                // and 7.
                final boolean navChanged = composer.changedInstance(this.navController);
                final Object rememberedBack = composer.rememberedValue();
                Object backCallback;
                if (navChanged || rememberedBack == to.a) {
                    backCallback = new NavigationAction(this.navController, (byte)0);
                    composer.updateRememberedValue(backCallback);
                }
                else {
                    backCallback = rememberedBack;
                }
                final Thunk onBack = (Thunk)backCallback;
                Object restartCallback;
                // Kept with no key, so it is built once per slot and keeps the first gameCounter
                // object; LetterLambda gets byte 0 here, 1 in the mystery branch and 2 in the
                // timed branch.
                if ((restartCallback = composer.rememberedValue()) == to.a) {
                    restartCallback = new LetterLambda(gameCounter, (byte)0);
                    composer.updateRememberedValue(restartCallback);
                }
                final Function0<Object> onRestart = (Function0<Object>)restartCallback;
                final GameRepository repository = this.repository;
                // Rebuilt when any of the eight inputs changes; changedInstance compares by
                // identity and changed by equality, and single | again keeps every check running.
                final boolean actionChanged = composer.changedInstance(repository) | composer.changedInstance(container) | composer.changed(language) | composer.changed(difficulty.ordinal()) | composer.changed(size) | composer.changed(category) | composer.changedInstance(viewModel) | composer.changedInstance(config);
                final Object rememberedAction = composer.rememberedValue();
                Object action;
                if (actionChanged || rememberedAction == to.a) {
                    action = new GameAction(repository, container, difficulty, size, category, viewModel, config, language);
                    composer.updateRememberedValue(action);
                }
                else {
                    action = rememberedAction;
                }
                // The action goes in as the Function2 argument, the four settings come through the
                // MainActivity getters, and container.files is cast to FeedbackPlayer; the nulls
                // leave the optional title, labels and streak slots empty.
                ComposerUtils.showScreen(viewModel, label, subtitle, onBack, onRestart, null, null, null, null, null, null, null, null, null, (Function2<Object, Object, Object>)action, MainActivity.getBooleanState(this.booleanState), MainActivity.getFloatState(this.floatState), MainActivity.getFlagState(this.flagState), (FeedbackPlayer)container.files, MainActivity.getToggleState(this.toggleState), composer, 24584, 134217728, 16352);
                return b52.a;
            }
            // Daily challenge: the current date fixes the category, the seed and the key, so every
            // visit on the same day leads to the same board and view model.
            case 1: {
                scope.getClass();
                entry.getClass();
                // The date is read once and reused for the epoch day, the category index and the
                // seed, so all three agree within one composition even across midnight.
                final LocalDate now = LocalDate.now();
                // The category index is ((day % 5) + 5) % 5 on this same day count, which stays in
                // 0..4 even for a negative day: −3 % 5 is −3, plus 5 is 2, and 2 % 5 is 2.
                final long epochDay = now.toEpochDay();
                // The daily category rotates through the list by day.
                final String category = (String)DailyWords.categories.get((int)(((LocalDate.of(now.getYear(), now.getMonthValue(), now.getDayOfMonth()).toEpochDay() % 5L + 5L) % 5L)));
                final ServiceRegistry container = this.container;
                final State enabledState = hh1.h((MappedFlow)((SettingsStore)container.settings).getEnabledFlow(), Boolean.TRUE, composer, 48, 2);
                // Records from the scores DAO go through a MappedFlow built with byte 0, and hh1.h
                // starts that State at null; while it is null no streak text is shown.
                final Flow records = ((ProgressRepository)container.scores).dao.observeRecords();
                final State streakState = hh1.h(new MappedFlow(records, (byte)0), null, composer, 48, 2);
                final boolean categoryChanged = composer.changed(category);
                final Object rememberedData = composer.rememberedValue();
                final AnimatedFloat language = this.language;
                Object data;
                // As in the free game, only the category is checked, so a new day that maps to the
                // same category keeps the already loaded data.
                if (categoryChanged || rememberedData == to.a) {
                    final String languageTag = (String)language.getValue();
                    final LanguageData loaded = ((WordRepository)container.resources).load(languageTag, category);
                    composer.updateRememberedValue(loaded);
                    data = loaded;
                }
                else {
                    data = rememberedData;
                }
                final LanguageData languageData = (LanguageData)data;
                // Recomputed only when the epoch day changes: year × 10000 + month × 100 + day, so
                // month 3 and day 7 add 307 to the year term, and every composition on one day
                // sees the same seed.
                final boolean dayChanged = composer.changed(epochDay);
                final Object rememberedSeed = composer.rememberedValue();
                Object seedValue;
                if (dayChanged || rememberedSeed == to.a) {
                    seedValue = now.getYear() * 10000L + now.getMonthValue() * 100L + now.getDayOfMonth();
                    composer.updateRememberedValue(seedValue);
                }
                else {
                    seedValue = rememberedSeed;
                }
                final long seed = ((Number)seedValue).longValue();
                Object createdConfig;
                // Kept with no key, so the grid of 10, the count of 8, defaultWords and 0.2 are
                // fixed once per slot whatever the language or category.
                if ((createdConfig = composer.rememberedValue()) == to.a) {
                    final List defaultWords = DifficultyTables.defaultWords;
                    createdConfig = new GridConfig(10, 8, defaultWords, 0.2);
                    composer.updateRememberedValue(createdConfig);
                }
                final GridConfig config = (GridConfig)createdConfig;
                // Depends only on the day, so coming back on the same day finds the stored view
                // model together with its progress.
                final String key = "daily-" + epochDay;
                final ArrayList words = languageData.words;
                final String languageTag = (String)language.getValue();
                final String letters = languageTag.equals("en-US") ? "EEEEAAARRIIOOTTNNSSLLCUDPMHGBF" : "AAAEEEIIOOOSSRRMNDTLCPUBG";
                final boolean enabled = (Boolean)enabledState.getValue();
                final GenerateRequest request = new GenerateRequest(words, config, seed, letters, enabled);
                final ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner == null) {
                    tb.o("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return null;
                }
                final CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                final GameViewModel viewModel = (GameViewModel)ViewModelKt.viewModel(JvmClassMappingKt.getKotlinClass(GameViewModel.class), owner, key, request, extras, composer, 0, 0);
                // Streak text is built only when streakLength, given the stored length, the last
                // day and today, returns more than zero; a result of 3 gives "🔥 3 dias seguidos".
                final ProgressData streak = (ProgressData)streakState.getValue();
                String streakText = null;
                if (streak != null) {
                    final int length = streak.length;
                    final long lastDay = streak.lastDay;
                    if (CoroutineExceptions.streakLength(length, lastDay, epochDay) > 0) {
                        streakText = "🔥 " + CoroutineExceptions.streakLength(length, lastDay, epochDay) + " dias seguidos";
                    }
                }
                final String label = languageData.label;
                // Appends " · 10×10" to the category label, matching the grid size of 10 in the
                // config above.
                final String subtitle = label.concat(" · 10×10");
                final boolean booleanSetting = MainActivity.getBooleanState(this.booleanState);
                final float floatSetting = MainActivity.getFloatState(this.floatState);
                final boolean flagSetting = MainActivity.getFlagState(this.flagState);
                final FeedbackPlayer hostState = (FeedbackPlayer)container.files;
                final boolean toggleSetting = MainActivity.getToggleState(this.toggleState);
                // Back and finish callbacks occupy separate slots and are each rebuilt when
                // navController changes; byte 6 and byte 7 choose their behaviour inside
                // NavigationAction.
                final boolean backNavChanged = composer.changedInstance(this.navController);
                final Object rememberedBack = composer.rememberedValue();
                Object backCallback;
                if (backNavChanged || rememberedBack == to.a) {
                    backCallback = new NavigationAction(this.navController, (byte)6);
                    composer.updateRememberedValue(backCallback);
                }
                else {
                    backCallback = rememberedBack;
                }
                final Thunk onBack = (Thunk)backCallback;
                final boolean finishNavChanged = composer.changedInstance(this.navController);
                final Object rememberedFinish = composer.rememberedValue();
                Object finishCallback;
                if (finishNavChanged || rememberedFinish == to.a) {
                    finishCallback = new NavigationAction(this.navController, (byte)7);
                    composer.updateRememberedValue(finishCallback);
                }
                else {
                    finishCallback = rememberedFinish;
                }
                final Thunk onFinish = (Thunk)finishCallback;
                final GameRepository repository = this.repository;
                // epochDay is one of the keys, so a new day rebuilds the DailyAction even when
                // nothing else changed.
                final boolean actionChanged = composer.changedInstance(repository) | composer.changedInstance(container) | composer.changed(epochDay) | composer.changed(language) | composer.changed(category) | composer.changedInstance(viewModel) | composer.changedInstance(config);
                final Object rememberedAction = composer.rememberedValue();
                Object action;
                if (actionChanged || rememberedAction == to.a) {
                    action = new DailyAction(repository, container, epochDay, category, viewModel, config, language);
                    composer.updateRememberedValue(action);
                }
                else {
                    action = rememberedAction;
                }
                // Unlike the free game, this call passes onFinish in the restart position and
                // fills the title, both button labels and the streak text.
                ComposerUtils.showScreen(viewModel, "Desafio diário", subtitle, onBack, onFinish, "Nível concluído", "Início", null, streakText, null, null, null, null, null, (Function2<Object, Object, Object>)action, booleanSetting, floatSetting, flagSetting, hostState, toggleSetting, composer, 14352440, 134217728, 15872);
                return b52.a;
            }
            // Timed game: as the free game, but its key and request carry a duration, and the best
            // stored timed score is shown beside it.
            case 2: {
                scope.getClass();
                entry.getClass();
                final BaseBundle sizeArguments = entry.getArguments();
                final int size;
                if (sizeArguments != null) {
                    size = sizeArguments.getInt("size");
                }
                else {
                    size = 8;
                }
                final BaseBundle categoryArguments = entry.getArguments();
                String category;
                if (categoryArguments != null) {
                    category = categoryArguments.getString("category");
                }
                else {
                    category = null;
                }
                if (category == null) {
                    category = "";
                }
                // The 180 default applies only when there is no bundle; a bundle without a
                // "duration" key makes getInt return 0.
                final BaseBundle durationArguments = entry.getArguments();
                final int duration;
                if (durationArguments != null) {
                    duration = durationArguments.getInt("duration");
                }
                else {
                    duration = 180;
                }
                final ServiceRegistry container = this.container;
                final State enabledState = hh1.h((MappedFlow)((SettingsStore)container.settings).getEnabledFlow(), Boolean.TRUE, composer, 48, 2);
                final Flow records = ((ProgressRepository)container.scores).dao.observeRecords();
                // History starts from KotlinEmptyList.value until the records flow emits.
                final Iterable history = (List)hh1.h(new MappedFlow(records, (byte)1), KotlinEmptyList.value, composer, 48, 2).getValue();
                // Only records whose mode passes xh0.l against "TIME" are kept, so other records
                // never affect the best value.
                final ArrayList timedRecords = new ArrayList();
                for (final Object record : history) {
                    if (xh0.l(((StoredResult)record).mode, "TIME")) {
                        timedRecords.add(record);
                    }
                }
                final Iterator iterator = timedRecords.iterator();
                Integer best;
                // No timed records leave best null and bestDuration 0; otherwise the scan keeps
                // the largest, so scores 40, 75 and 60 give 75.
                if (!iterator.hasNext()) {
                    best = null;
                }
                else {
                    best = ((StoredResult)iterator.next()).score;
                    while (iterator.hasNext()) {
                        final Integer candidate = ((StoredResult)iterator.next()).score;
                        // The largest score wins.
                        if (((Comparable)best).compareTo(candidate) < 0) {
                            best = candidate;
                        }
                    }
                }
                final int bestDuration = best != null ? best.intValue() : 0;
                final boolean categoryChanged = composer.changed(category);
                final Object rememberedData = composer.rememberedValue();
                final AnimatedFloat language = this.language;
                Object data;
                if (categoryChanged || rememberedData == to.a) {
                    data = ((WordRepository)container.resources).load((String)language.getValue(), category);
                    composer.updateRememberedValue(data);
                }
                else {
                    data = rememberedData;
                }
                final LanguageData languageData = (LanguageData)data;
                // Keyed on size alone: DifficultyTables supplies the word count and the word list
                // for that size, with 0.2 as the last argument.
                final boolean sizeChanged = composer.changed(size);
                final Object rememberedConfig = composer.rememberedValue();
                Object createdConfig;
                if (sizeChanged || rememberedConfig == to.a) {
                    final int wordCount = DifficultyTables.wordCount(size);
                    final List wordsFor = DifficultyTables.wordsFor(size);
                    createdConfig = new GridConfig(size, wordCount, wordsFor, 0.2);
                    composer.updateRememberedValue(createdConfig);
                }
                else {
                    createdConfig = rememberedConfig;
                }
                final GridConfig config = (GridConfig)createdConfig;
                Object counterValue;
                if ((counterValue = composer.rememberedValue()) == to.a) {
                    counterValue = new i71(0);
                    composer.updateRememberedValue(counterValue);
                }
                final i71 gameCounter = (i71)counterValue;
                final boolean counterChanged = composer.changed(gameCounter.h());
                final Object rememberedSeed = composer.rememberedValue();
                Object seedValue;
                if (counterChanged || rememberedSeed == to.a) {
                    seedValue = Random.Default.nextLong();
                    composer.updateRememberedValue(seedValue);
                }
                else {
                    seedValue = rememberedSeed;
                }
                final long seed = ((Number)seedValue).longValue();
                // Duration is part of the key, so choosing another duration starts a new game;
                // size 8, empty category and 180 give "time-8--180-" followed by gameCounter.h().
                final String key = "time-" + size + "-" + category + "-" + duration + "-" + gameCounter.h();
                final ArrayList words = languageData.words;
                final String languageTag = (String)language.getValue();
                final String letters = languageTag.equals("en-US") ? "EEEEAAARRIIOOTTNNSSLLCUDPMHGBF" : "AAAEEEIIOOOSSRRMNDTLCPUBG";
                final boolean enabled = (Boolean)enabledState.getValue();
                // Carries the duration alongside the same words, config, seed, letters and enabled
                // flag used in the free game.
                final TimeRequest request = new TimeRequest(words, config, seed, letters, duration, enabled);
                final ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner == null) {
                    tb.o("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return null;
                }
                final CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                final TimedGameViewModel viewModel = (TimedGameViewModel)ViewModelKt.viewModel(JvmClassMappingKt.getKotlinClass(TimedGameViewModel.class), owner, key, request, extras, composer, 0, 0);
                final String label = languageData.label;
                final boolean navChanged = composer.changedInstance(this.navController);
                final Object rememberedBack = composer.rememberedValue();
                Object backCallback;
                if (navChanged || rememberedBack == to.a) {
                    // Byte 4 chooses this back callback's behaviour inside NavigationAction.
                    backCallback = new NavigationAction(this.navController, (byte)4);
                    composer.updateRememberedValue(backCallback);
                }
                else {
                    backCallback = rememberedBack;
                }
                final Thunk onBack = (Thunk)backCallback;
                Object restartCallback;
                if ((restartCallback = composer.rememberedValue()) == to.a) {
                    restartCallback = new LetterLambda(gameCounter, (byte)2);
                    composer.updateRememberedValue(restartCallback);
                }
                final Function0<Object> onRestart = (Function0<Object>)restartCallback;
                final GameRepository repository = this.repository;
                // Seven inputs key the TimeAction; unlike the free and daily actions, the config
                // is not passed to it.
                final boolean actionChanged = composer.changedInstance(repository) | composer.changedInstance(container) | composer.changed(language) | composer.changed(size) | composer.changed(category) | composer.changed(duration) | composer.changedInstance(viewModel);
                final Object rememberedAction = composer.rememberedValue();
                Object action;
                if (actionChanged || rememberedAction == to.a) {
                    action = new TimeAction(repository, container, size, category, duration, viewModel, language);
                    composer.updateRememberedValue(action);
                }
                else {
                    action = rememberedAction;
                }
                // Both the chosen duration and bestDuration reach the timed screen, and the action
                // is passed as a Function0 rather than a Function2.
                TimedScreens.showTimedGame(viewModel, size, label, duration, bestDuration, onBack, onRestart, (Function0<Object>)action, MainActivity.getBooleanState(this.booleanState), MainActivity.getFloatState(this.floatState), MainActivity.getFlagState(this.flagState), (FeedbackPlayer)container.files, MainActivity.getToggleState(this.toggleState), composer, 1572872);
                return b52.a;
            }
            // Any kind other than 0, 1 or 2 lands here: a mystery-word game sized by the size
            // argument, with no difficulty and no grid config.
            default: {
                scope.getClass();
                entry.getClass();
                final BaseBundle sizeArguments = entry.getArguments();
                final int size;
                if (sizeArguments != null) {
                    size = sizeArguments.getInt("size");
                }
                else {
                    size = 8;
                }
                final BaseBundle categoryArguments = entry.getArguments();
                String category;
                if (categoryArguments != null) {
                    category = categoryArguments.getString("category");
                }
                else {
                    category = null;
                }
                if (category == null) {
                    category = "";
                }
                final ServiceRegistry container = this.container;
                final State enabledState = hh1.h((MappedFlow)((SettingsStore)container.settings).getEnabledFlow(), Boolean.TRUE, composer, 48, 2);
                final boolean categoryChanged = composer.changed(category);
                final Object rememberedData = composer.rememberedValue();
                final AnimatedFloat language = this.language;
                Object data;
                if (categoryChanged || rememberedData == to.a) {
                    data = ((WordRepository)container.resources).load((String)language.getValue(), category);
                    composer.updateRememberedValue(data);
                }
                else {
                    data = rememberedData;
                }
                final LanguageData languageData = (LanguageData)data;
                // Same counter pattern as the free game: one object per slot, with the seed
                // redrawn when gameCounter.h() changes.
                Object counterValue;
                if ((counterValue = composer.rememberedValue()) == to.a) {
                    counterValue = new i71(0);
                    composer.updateRememberedValue(counterValue);
                }
                final i71 gameCounter = (i71)counterValue;
                final boolean counterChanged = composer.changed(gameCounter.h());
                final Object rememberedSeed = composer.rememberedValue();
                Object seedValue;
                if (counterChanged || rememberedSeed == to.a) {
                    seedValue = Random.Default.nextLong();
                    composer.updateRememberedValue(seedValue);
                }
                else {
                    seedValue = rememberedSeed;
                }
                final long seed = ((Number)seedValue).longValue();
                // Example: size 5 with empty category gives "freemys-5--" followed by
                // gameCounter.h().
                final String key = "freemys-" + size + "-" + category + "-" + gameCounter.h();
                final ArrayList words = languageData.words;
                // The loaded letterCounts go into the request beside the words and size; the
                // request's last argument is passed as null.
                final LinkedHashMap letterCounts = languageData.letterCounts;
                final String languageTag = (String)language.getValue();
                final String letters = languageTag.equals("en-US") ? "EEEEAAARRIIOOTTNNSSLLCUDPMHGBF" : "AAAEEEIIOOOSSRRMNDTLCPUBG";
                final boolean enabled = (Boolean)enabledState.getValue();
                final MysteryRequest request = new MysteryRequest(words, letterCounts, size, seed, letters, enabled, null);
                final ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
                if (owner == null) {
                    tb.o("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return null;
                }
                final CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                final WordleViewModel viewModel = (WordleViewModel)ViewModelKt.viewModel(JvmClassMappingKt.getKotlinClass(WordleViewModel.class), owner, key, request, extras, composer, 0, 0);
                final String label = languageData.label;
                // Example: a label "L" with size 5 gives "L · 5×5".
                final String subtitle = label + " · " + size + "×" + size;
                final boolean booleanSetting = MainActivity.getBooleanState(this.booleanState);
                final float floatSetting = MainActivity.getFloatState(this.floatState);
                final boolean flagSetting = MainActivity.getFlagState(this.flagState);
                final FeedbackPlayer hostState = (FeedbackPlayer)container.files;
                final boolean toggleSetting = MainActivity.getToggleState(this.toggleState);
                final boolean navChanged = composer.changedInstance(this.navController);
                final Object rememberedBack = composer.rememberedValue();
                Object backCallback;
                if (navChanged || rememberedBack == to.a) {
                    // Byte 2 chooses this back callback's behaviour inside NavigationAction.
                    backCallback = new NavigationAction(this.navController, (byte)2);
                    composer.updateRememberedValue(backCallback);
                }
                else {
                    backCallback = rememberedBack;
                }
                final Thunk onBack = (Thunk)backCallback;
                Object restartCallback;
                if ((restartCallback = composer.rememberedValue()) == to.a) {
                    restartCallback = new LetterLambda(gameCounter, (byte)1);
                    composer.updateRememberedValue(restartCallback);
                }
                final Function0<Object> onRestart = (Function0<Object>)restartCallback;
                final GameRepository repository = this.repository;
                // Six inputs key the MysteryAction, the same as for the timed action minus the
                // duration.
                final boolean actionChanged = composer.changedInstance(repository) | composer.changedInstance(container) | composer.changed(language) | composer.changed(size) | composer.changed(category) | composer.changedInstance(viewModel);
                final Object rememberedAction = composer.rememberedValue();
                Object action;
                if (actionChanged || rememberedAction == to.a) {
                    action = new MysteryAction(repository, container, size, category, viewModel, language);
                    composer.updateRememberedValue(action);
                }
                else {
                    action = rememberedAction;
                }
                // Passes the fixed title "Palavra misteriosa" and the button labels "Próximo" and
                // "Início" along with the callbacks, the action and the settings.
                DifficultyTablesHolder.showMystery(viewModel, "Palavra misteriosa", subtitle, onBack, onRestart, (Function2<Object, Object, Object>)action, "Próximo", "Início", booleanSetting, floatSetting, flagSetting, hostState, toggleSetting, composer, 14180408, 0);
                return b52.a;
            }
        }
    }

    /**
     * Stores kind as given; see the kind field for the branch each value takes.
     */
    public GameScreenLambda(final ServiceRegistry container, final Navigator navController, final GameRepository repository, final AnimatedFloat language, final AnimatedFloat booleanState, final AnimatedFloat floatState, final AnimatedFloat flagState, final AnimatedFloat toggleState, final byte kind) {
        this.kind = kind;
        this.container = container;
        this.navController = navController;
        this.repository = repository;
        this.language = language;
        this.booleanState = booleanState;
        this.floatState = floatState;
        this.flagState = flagState;
        this.toggleState = toggleState;
    }
}

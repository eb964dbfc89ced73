/*
 * Runs one of sixteen coroutine bodies from a single suspend-lambda class, picked by caseIndex,
 * and each body works on target cast to the type tied to that index. invoke makes a fresh copy
 * through create and starts it with a successful Unit result. invokeSuspend is then entered again
 * on every resume. The started field is the only resume state: it is set before each suspending
 * call, so a resume skips the setup and only rethrows a failed result. Bodies 4 and 9 are endless
 * one-second tickers that update a state holder with compare-and-set.
 */
package unnamed
import androidx.compose.ui.text.AnnotatedString
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * target's runtime type must match caseIndex, or the casts in create and invokeSuspend throw
 * ClassCastException; the arity 2 given to the base matches the two-argument invoke.
 */
class SuspendTask(val target: Any?, completion: Continuation<Any?>, val caseIndex: Byte) :
    SuspendLambdaBase(2, completion), BinaryFunction<Any?, Continuation<Unit>, Any?> {
    /**
     * Starts false and is set on the first pass before the suspending call; when it is true,
     * invokeSuspend is handling a resume. It belongs to one instance, so invoke always starts a
     * fresh copy from create.
     */
    var started = false
    /**
     * p1 is cast only to check its type, because create ignores its value argument; case 0 expects
     * a FlowCollector and every other index a CoroutineScope.
     */
    override fun invoke(p1: Any?, p2: Continuation<Unit>): Any? =
        when (caseIndex.toInt()) {
            0 -> (create(p2, p1 as FlowCollector<Any?>) as SuspendTask).invokeSuspend(Result.success(Unit))
            // For the ticker bodies the result of starting is dropped and the marker is returned,
            // which matches what their invokeSuspend yields on every path.
            4, 9 -> {
                (create(p2, p1 as CoroutineScope) as SuspendTask).invokeSuspend(Result.success(Unit))
                CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            }
            else -> (create(p2, p1 as CoroutineScope) as SuspendTask).invokeSuspend(Result.success(Unit))
        }

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> = when (caseIndex.toInt()) {
        0 -> SuspendTask(target as PendingWork, completion as Continuation<Any?>, 0)
        1 -> SuspendTask(target as PopupController, completion as Continuation<Any?>, 1)
        2 -> SuspendTask(target as ProductViewModel, completion as Continuation<Any?>, 2)
        3 -> SuspendTask(target as HomeComponentState, completion as Continuation<Any?>, 3)
        4 -> SuspendTask(target as HomeViewModel, completion as Continuation<Any?>, 4)
        5 -> SuspendTask(target as AnimatedSheet, completion as Continuation<Any?>, 5)
        6 -> SuspendTask(target as SnackbarController, completion as Continuation<Any?>, 6)
        7 -> SuspendTask(target as AnimatedValue, completion as Continuation<Any?>, 7)
        8 -> SuspendTask(target as EditorViewModel, completion as Continuation<Any?>, 8)
        9 -> SuspendTask(target as WordleViewModel, completion as Continuation<Any?>, 9)
        10 -> SuspendTask(target as ScreenViewModel, completion as Continuation<Any?>, 10)
        11 -> SuspendTask(target as SettingsViewModel, completion as Continuation<Any?>, 11)
        12 -> SuspendTask(target as SelectionManager, completion as Continuation<Any?>, 12)
        13 -> SuspendTask(target as EffectScope, completion as Continuation<Any?>, 13)
        14 -> SuspendTask(target as SelectionProducer, completion as Continuation<Any?>, 14)
        else -> SuspendTask(target as LazyInputs, completion as Continuation<Any?>, 15)
    }
    /**
     * Most branches share one shape: on first entry they rethrow a failure, set started, call one
     * suspending function with this as the continuation and return the marker if it suspended. On
     * resume they rethrow a failure carried in result and finish with Unit.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex.toInt()) {
            0 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val work = (target as PendingWork)
                    started = true
                    // If run completes without suspending, the body ends at once with Unit.
                    if (work.run(this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val popupPositionProvider = (target as PopupController)
                    // Fresh holders are made on every run, so nothing from an earlier gesture
                    // session is reused; GestureHandler gets all three along with the controller.
                    val popupId = ObjectHolder()
                    val lastPosition = ObjectHolder()
                    val initialBounds = ObjectHolder()
                    val state = GestureHandler(popupId, lastPosition, initialBounds, popupPositionProvider, 2)
                    started = true
                    GestureScope.awaitGestures(popupPositionProvider.inputNode.pointerScope, state, this)
                    // The first pass reports suspension whatever awaitGestures returned; the later
                    // resume takes the started branch and ends with Unit.
                    return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            2 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val productViewModel = (target as ProductViewModel)
                    started = true
                    // observe gets null as its second argument; if it finishes without suspending,
                    // the body returns Unit straight away.
                    if (ScaffoldUtils.observe(productViewModel,null, this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            3 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val homeComponentState = (target as HomeComponentState)
                    started = true
                    if (homeComponentState.load(this) ===  CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            4 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    started = true
                    // The first tick comes one second after start, and the state is not touched
                    // until this delay completes.
                    if (ComposableLambdaUtils.delay(
                        1000L,
                        this
                    ) == CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                // Reached both when the first delay finishes without suspending and on every later
                // resume, since a resume skips the setup branch.
                val homeViewModel = (target as HomeViewModel)
                // One pass per elapsed second. The loop goes on without returning only when delay
                // completes at once; otherwise the marker is returned and the next resume enters
                // here again.
                do {
                    val value = homeViewModel.uiState
                    // Compare-and-set retry: if another writer replaced the state between the read
                    // and the write, the update is redone on the new value, so no concurrent
                    // change is lost.
                    while (true) {
                        val current = value.getValue()
                        var next = current
                        // A paused, completed or game-over state is left as it is; next stays
                        // equal to current, so the compare-and-set only confirms it.
                        if (!current.isPaused && !current.isCompleted && !current.isGameOver) {
                            val nextSeconds = current.elapsedSeconds + 1
                            val currentDuration = homeViewModel.timeLimit
                            // With a null timeLimit the counter grows without bound. For example,
                            // elapsedSeconds 59 and timeLimit 60 give nextSeconds 60, which meets
                            // the limit, so the copy also carries TIME_UP; with 58, only the
                            // seconds change.
                            next = if (currentDuration != null &&
                                nextSeconds >= currentDuration
                            ) {
                                HomeUiState.copyWith(current, GameStatus.TIME_UP, null, 0, null, nextSeconds, false, false, 221)
                            } else {
                                HomeUiState.copyWith(current, null, null, 0, null, nextSeconds, false, false, 479)
                            }
                        }
                        if (value.compareAndSet(current, next)) break
                    }
                    started = true
                } while (ComposableLambdaUtils.delay(
                        1000L,
                        this
                    ) != CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                )
                // The loop exits only when delay suspended, so this branch always reports
                // suspension; it never returns Unit and ends only when a resume brings a failure
                // that throwOnFailure rethrows.
                CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            }
            5 -> {
                if (started) {
                    if (started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val anim =
                        (target as AnimatedSheet).animation
                    started = true
                    // Animates the sheet's animation to 0f with the given spring spec and
                    // callback; it returns Unit on resume or when the call finishes without
                    // suspending.
                    if (PlacementHelper.animate(
                            anim,
                            0f, AnimationSpecs.spring(0f, 400f, 0.5f,1),
                            AnimationCallback(3.toByte()),
                            this
                        ) == CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            6 -> {
                if (started) {
                    if (started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val snackbarState =
                        (target as SnackbarController).offsetAnimation
                    started = true
                    // Drives offsetAnimation to 0f in the same way body 7 drives its value, with
                    // the same null and 14 arguments.
                    if (AnimatedValue.animateTo(
                            snackbarState,
                            0f,
                            null,
                            this,
                            14
                        ) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            7 -> {
                if (started) {
                    if (started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val updateState =
                        (target as AnimatedValue)
                    started = true
                    if (AnimatedValue.animateTo(
                            updateState,
                            0f,
                            null, this,
                            14
                        ) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            // Unlike the other branches, this one returns values: on resume it yields the success
            // value of result, and on first entry whatever runScoped returns, which is the marker
            // when it suspends.
            8 -> {
                if (started) {
                    if (started) {
                        CoroutineUtils.throwOnFailure(result)
                        result.getOrNull()
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val editorState = (target as EditorViewModel).state
                    started = true
                    // The ScopedTask built from the editor state runs under runScoped with this as
                    // its continuation.
                    CollectionUtils.runScoped(
                        ScopedTask(editorState, null, 17),
                        this
                    )
                }
            }
            9 -> {
                if (started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    started = true
                    if (ComposableLambdaUtils.delay(
                            1000L,
                            this
                        ) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                // The same ticker as body 4 but with no time limit: each second an active game
                // only gets elapsedSeconds plus one, so 41 becomes 42.
                val wordleViewModel = (target as WordleViewModel)
                do {
                    val value = wordleViewModel.uiState
                    while (true) {
                        val current = value.getValue()
                        var next = current
                        if (!current.isPaused && !current.isCompleted && !current.isGameOver) {
                            // 1. Calculamos el siguiente segundo
                            val nextSeconds = current.elapsedSeconds + 1
                            // 2. Creamos el estado ACTUALIZADO
                            next = WordleUiState.copyWith(
                                current, null, null, 0, null, nextSeconds,
                                false, false, false, false, null, 0, 8159
                            )
                        }
                        // 3. Intentamos guardar 'next' en el estado.
                        // Si compareAndSet devuelve true, se guardó.
                        if (value.compareAndSet(current, next)) break
                    }
                    started = true
                } while (ComposableLambdaUtils.delay(
                        1000L,
                        this
                    ) !== CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                )
                CoroutineSuspendedMarker.COROUTINE_SUSPENDED
            }
            10 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val viewModel = (target as ScreenViewModel)
                    started = true
                    if (viewModel.refresh(this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            11 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val settingsViewModel = (target as SettingsViewModel)
                    started = true
                   // Returns directly from the first pass, giving the marker if runScoped
                   // suspended and Unit otherwise; the Unit below is reached only on resume.
                   return if (CollectionUtils.runScoped(
                            SettingsTask(
                                settingsViewModel, null, 0
                            ), this
                        ) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                    ) CoroutineSuspendedMarker.COROUTINE_SUSPENDED else Unit
                }
                Unit
            }
            12 -> {
                // The cast runs before the started check, so a wrong target type fails on resume
                // as well as on first entry.
                val autofillTree = (target as SelectionManager)
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    var cutText: AnnotatedString? = null
                    // Acts only when a non-collapsed range is selected and the field is editable;
                    // otherwise cutText stays null, and neither the value nor the clipboard
                    // changes.
                    if (!TextRange.isCollapsed((autofillTree.currentValue()).selection) &&
                        (autofillTree).isEditable()
                    ) {
                        // Texto seleccionado que se copiará
                        cutText = PlacementHelper.selectedText((autofillTree.currentValue()))

                        // Texto antes y después de la selección
                        val beforeSelection = PlacementHelper.textBeforeSelection((autofillTree.currentValue()), (autofillTree.currentValue()).styledText.text.length)
                        val afterSelection = PlacementHelper.textAfterSelection((autofillTree.currentValue()), (autofillTree.currentValue()).styledText.text.length)

                        // Unimos ambas partes sin la selección
                        val builder = AnnotatedString.Builder(beforeSelection)
                        builder.append(afterSelection)
                        val joined = builder.build()

                        // El cursor queda al inicio de la selección
                        val cursor = TextRange.min((autofillTree.currentValue()).selection)
                        // Packing the same offset twice makes a collapsed range; for example, a
                        // selection from 4 to 9 yields the range 4 to 4.
                        val newState = SelectionManager.createValue(
                            joined,
                            RangeUtils.packRange(cursor, cursor)
                        )
                        // Order matters here: the new value goes out through onValueChange first,
                        // then the handles are reset, then forceSnapshot is set on the undo
                        // tracker.
                        autofillTree.onValueChange.accept(newState)
                        autofillTree.setHandleState(SelectionHandleState.None)
                        autofillTree.undoTracker.forceSnapshot = true
                    }

                    // Si se cortó texto, se copia al portapapeles
                    if (cutText != null) {
                        val autofill = (autofillTree.clipboard)
                        // With no clipboard, the text is still removed from the field but is not
                        // copied.
                        if (autofill != null) {
                            val clipEntry = ClipboardUtils.toClipEntry(cutText)
                            // started is set only on this path; setClip's return value is not
                            // checked, and the body returns Unit without reporting suspension.
                            started = true
                            (autofill as PlatformClipboard).setClip(clipEntry)
                        }
                    }
                }
                Unit
            }
            13 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val effectScope = (target as EffectScope)
                    started = true
                    if (effectScope.runEffect(this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            14 -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val selectionProducer =(target as SelectionProducer)
                    started = true
                    // As in body 1, a fresh ValueHolder is made on every run, and the first pass
                    // always reports suspension.
                    GestureScope.awaitGestures(selectionProducer.inputModifier.pointerScope, DragHandler( ValueHolder(),
                            selectionProducer, 6), this)
                    return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
            else -> {
                if(started) {
                    if(started) {
                        CoroutineUtils.throwOnFailure(result)
                    } else {
                        Failure.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    CoroutineUtils.throwOnFailure(result)
                    val lazyInputs =(target as LazyInputs)
                    started = true
                    // Returns Unit when await completes without suspending, and otherwise after
                    // the resume.
                    if (lazyInputs.await(this) === CoroutineSuspendedMarker.COROUTINE_SUSPENDED) return CoroutineSuspendedMarker.COROUTINE_SUSPENDED
                }
                Unit
            }
        }
    }
}

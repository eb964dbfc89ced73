/*
 * An immutable record of one stored game result. The constructor rejects a null mode, language,
 * difficulty or category by throwing NullPointerException; level may be null. equals compares all
 * twelve fields, hashCode folds the same fields, and toString lists them in declaration order.
 * Because equals and hashCode use the same fields, equal results hash alike.
 */
package unnamed;

public final class StoredResult {
    public final String mode;
    public final String language;
    public final String difficulty;
    /**
     * The only nullable field; it hashes as 0 when null.
     */
    public final Integer level;
    public final int n;
    public final String category;
    public final int seconds;
    public final int hints;
    public final int stars;
    public final int score;
    public final int words;
    public final long finishedAt;

    public StoredResult(String mode, String language, String difficulty, Integer level, int n, String category, int seconds, int hints, int stars, int score, int words, long finishedAt) {
        // getClass on a null reference throws NullPointerException, so these four fields are never
        // null after construction.
        mode.getClass();
        language.getClass();
        difficulty.getClass();
        category.getClass();
        this.mode = mode;
        this.language = language;
        this.difficulty = difficulty;
        this.level = level;
        this.n = n;
        this.category = category;
        this.seconds = seconds;
        this.hints = hints;
        this.stars = stars;
        this.score = score;
        this.words = words;
        this.finishedAt = finishedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StoredResult)) {
            return false;
        }
        StoredResult storedResult = (StoredResult) obj;
        return Equality.areEqual(this.mode, storedResult.mode) && Equality.areEqual(this.language, storedResult.language) && Equality.areEqual(this.difficulty, storedResult.difficulty) && Equality.areEqual(this.level, storedResult.level) && this.n == storedResult.n && Equality.areEqual(this.category, storedResult.category) && this.seconds == storedResult.seconds && this.hints == storedResult.hints && this.stars == storedResult.stars && this.score == storedResult.score && this.words == storedResult.words && this.finishedAt == storedResult.finishedAt;
    }

    @Override
    public final int hashCode() {
        // Builds a chain that multiplies by 31: mode, language, difficulty and level are folded in
        // first, then n, category, seconds, hints, stars, score and words in that order through
        // the nested calls.
        int modeHash = this.mode.hashCode() * 31;
        int languageHash = (this.language.hashCode() + modeHash) * 31;
        int difficultyHash = (this.difficulty.hashCode() + languageHash) * 31;
        Integer level = this.level;
        int combined = CommonUtils.hashStep(this.words, CommonUtils.hashStep(this.score, CommonUtils.hashStep(this.stars, CommonUtils.hashStep(this.hints, CommonUtils.hashStep(this.seconds, (this.category.hashCode() + CommonUtils.hashStep(this.n, (difficultyHash + (level == null ? 0 : level.hashCode())) * 31, 31)) * 31, 31), 31), 31), 31), 31);
        // finishedAt is added last, with no further multiplication by 31.
        return Long.hashCode(this.finishedAt) + combined;
    }

    @Override
    public final String toString() {
        StringBuilder builder = CommonUtils.startBuilder("StoredResult(mode=", this.mode, ", language=", this.language, ", difficulty=");
        builder.append(this.difficulty);
        builder.append(", level=");
        builder.append(this.level);
        builder.append(", n=");
        builder.append(this.n);
        builder.append(", category=");
        builder.append(this.category);
        builder.append(", seconds=");
        builder.append(this.seconds);
        builder.append(", hints=");
        builder.append(this.hints);
        builder.append(", stars=");
        builder.append(this.stars);
        builder.append(", score=");
        builder.append(this.score);
        builder.append(", words=");
        builder.append(this.words);
        builder.append(", finishedAt=");
        builder.append(this.finishedAt);
        builder.append(")");
        return builder.toString();
    }
}

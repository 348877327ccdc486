/*
 * Stream predicate that is true only for items equal to one fixed ErrorCategory; saveErrorReport
 * uses it with filterNot to drop that category, and items of any other type fail the cast.
 */
package com.brarera.iqos.reader.storage.realm;

import com.brarera.iqos.reader.library.model.ErrorCategory;

final class ErrorTypePredicate implements com.annimon.stream.function.Predicate {
    private final ErrorCategory errorType;

    private ErrorTypePredicate(ErrorCategory errorType) {
        this.errorType = errorType;
    }

    public static com.annimon.stream.function.Predicate create(ErrorCategory errorType) {
        return new ErrorTypePredicate(errorType);
    }

    @Override
    public boolean test(Object object) {
        return errorType.equals((ErrorCategory) object);
    }

}

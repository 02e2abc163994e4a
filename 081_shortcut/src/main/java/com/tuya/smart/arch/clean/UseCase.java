package com.tuya.smart.arch.clean;

/**
 * A use case of the clean architecture: executeUseCase runs it with its request values, and it
 * answers through its callback.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private UseCaseCallback<P> mUseCaseCallback;

    public UseCaseCallback<P> getUseCaseCallback() {
        return mUseCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        mUseCaseCallback = useCaseCallback;
    }

    protected abstract void executeUseCase(Q requestValues);

    /** The data a use case is run with. */
    public interface RequestValues {
    }

    /** The data a use case answers with. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Throwable t);
    }
}

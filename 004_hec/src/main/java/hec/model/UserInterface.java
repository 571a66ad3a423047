/*
 * The callbacks a long task reports through; isCanceled lets the task ask whether it should stop.
 */
package hec.model;

/** Where a running task reports: its messages, status and progress, and whether it is canceled. */
public interface UserInterface
{
	void printMessage(String message);

	void printStatus(String status);

	void printWarningMessage(String message);

	void printErrorMessage(String message);

	/** @param percent 0 to 100 */
	void setProgress(int percent);

	void computeComplete();

	boolean isCanceled();
}

/*
 * Listener callback that gets an Ad2 and a RewardItem2 together through accept.
 */
package unnamed;

/**
 * 双参数回调接口
 *
 * 用于处理需要两个参数的回调函数
 */
public interface DualArgCallback extends AdViewListener {
	void accept(Ad2 arg1, RewardItem2 arg2);
}

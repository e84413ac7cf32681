/*
 * Reduces the colours of a packed image, three bytes per pixel read as b, g, r, to a 256-entry
 * palette by training a self-organising network of 256 neurons. process fixes the required order.
 * learn pulls neurons toward sampled pixels. unbias scales their values back to 0–255 and numbers
 * each neuron. buildNetworkIndex sorts the neurons by green and builds a lookup table. getColormap
 * emits the palette. map gives the nearest palette number for a colour and is only valid after
 * buildNetworkIndex.
 */
package unnamed;

class ColorQuantizer {

    /**
     * Set in learn from sampleFactor; it is used only as the divisor for the learning-rate decay.
     */
    protected int netSize;
    /**
     * For each green value 0–255, the sorted network position where map begins its search.
     */
    protected int[] netIndex = new int[256];
    /**
     * contest's fixed-point bias per neuron; a neuron that wins often gets a lower bias, which
     * makes it less likely to be picked again.
     */
    protected int[] bias = new int[256];
    /**
     * contest's fixed-point win frequency per neuron; it starts at 256 and decays on every
     * contest.
     */
    protected int[] freq = new int[256];
    /**
     * Learning weights for neighbours by distance from the winner, recomputed whenever rad
     * changes; only the first rad entries are read.
     */
    protected int radPower[] = new int[32];

    protected byte[] pixels;
    protected int pixelCount;
    protected int sampleFactor;

    /**
     * 256 neurons of {b, g, r, number}. During training the colour values are held at 16 times
     * their scale.
     */
    protected int[][] network;

    /**
     * @param pixels      源图像像素值
     * @param pixelCount  像素数据的字节数
     * @param sampleFactor 采样因子
     */
    public ColorQuantizer(byte[] pixels, int pixelCount, int sampleFactor) {
        this.pixels = pixels;
        this.pixelCount = pixelCount;
        this.sampleFactor = sampleFactor;

        network = new int[256][];
        for (int j = 0; j < 256; j++) {
            network[j] = new int[4];
            int[] p = network[j];
            // Neurons start along the grey diagonal: (j << 12) / 256 equals j * 16, so neuron 128
            // starts at 2048, which is grey 128 at training scale.
            p[0] = p[1] = p[2] = (j << 12) / 256;
            freq[j] = 256;
            bias[j] = 0;
        }
    }

    /**
     * index inverts the green sort. network[i][3] holds the number given in unbias, so palette
     * entry n is the colour of the neuron numbered n, matching the numbers that map returns. Each
     * entry is three bytes in b, g, r order.
     */
    public byte[] getColormap() {
        byte[] map = new byte[256 * 3];
        int[] index = new int[256];
        for (int i = 0; i < 256; i++) {
            index[network[i][3]] = i;
        }
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        return map;
    }

    /**
     * 对神经元网络的索引进行初始化
     */
    public void buildNetworkIndex() {
        // Selection sort on green, carrying all four fields along. Each green value gets the
        // midpoint of its run of positions. For example, if green 10 fills positions 4–7 and green
        // 12 starts at 8, then netIndex[10] = (4+8)>>1 = 6 and netIndex[11] = 8.
        int i, j, smallpos, smallval;
        int[] p;
        int[] q;
        int previouscol, startpos;

        previouscol = 0;
        startpos = 0;
        for (i = 0; i < 256; i++) {
            p = network[i];
            smallpos = i;
            smallval = p[1]; // index on g
            // find smallest in i..255
            for (j = i + 1; j < 256; j++) {
                q = network[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1]; // index on g
                }
            }
            q = network[smallpos];
            // swap p (i) and q (smallpos) entries
            if (i != smallpos) {
                j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // smallval entry is now in position i

            if (smallval != previouscol) {
                netIndex[previouscol] = (startpos + i) >> 1;
                for (j = previouscol + 1; j < smallval; j++) {
                    netIndex[j] = i;
                }
                previouscol = smallval;
                startpos = i;
            }
        }
        // Closes the last run, and points every green value above the largest one at position 255.
        netIndex[previouscol] = (startpos + 255) >> 1;
        for (j = previouscol + 1; j < 256; j++) {
            netIndex[j] = 255; // really 256
        }
    }

    public void learn() {
        int i, j, b, g, r;
        int radius, rad, alpha, step;
        byte[] p;
        int pix, lim;

        // Images under 1509 bytes are sampled at every pixel.
        if (pixelCount < 1509) {
            sampleFactor = 1;
        }
        netSize = (sampleFactor - 1) / 3 + 30;
        p = pixels;
        pix = 0;
        lim = pixelCount;

        // 总的采样数 = pixelCount / (3 * 采样因子)
        int samplepixels = pixelCount / (3 * sampleFactor);
        // 每周期的采样数
        int delta = samplepixels / 100;

        // alpha 1024 means full learning. radius 2048 >> 6 gives rad 32, which matches the 32
        // slots in radPower.
        alpha = 1024;
        radius = 2048;
        rad = radius >> 6;
        for (i = 0; i < rad; i++) {
            // For rad 32 and i 0 this is 1024 * 256 = 262144. alterNeighbours divides by that same
            // value, so the weight falls from full at the winner toward zero at the edge of the
            // radius.
            radPower[i] = alpha * (((rad * rad - i * i) * 256) / (rad * rad));
        }


        // Steps through the bytes by 3 times a prime that does not divide the byte count, such as
        // 1497 bytes for 499, so that wrapping around visits scattered pixels instead of repeating
        // one stride.
        if (pixelCount < 1509) {
            step = 3;
        } else if (pixelCount % 499 != 0) {
            step = 3 * 499;
        } else if (pixelCount % 491 != 0) {
            step = 3 * 491;
        } else if (pixelCount % 487 != 0) {
            step = 3 * 487;
        } else {
            step = 3 * 503;
        }

        i = 0;
        while (i < samplepixels) {
            // Shifting by 4 puts each byte on the network's training scale.
            b = (p[pix + 0] & 0xff) << 4;
            g = (p[pix + 1] & 0xff) << 4;
            r = (p[pix + 2] & 0xff) << 4;
            j = contest(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                alterNeighbours(rad, j, b, g, r); // alter neighbours
            }

            // Wraps past the end by subtracting the total byte count.
            pix += step;
            if (pix >= lim) {
                pix -= pixelCount;
            }

            i++;
            // delta is 0 when there are fewer than 100 samples; forcing it to 1 keeps the modulo
            // from dividing by zero.
            if (delta == 0) {
                delta = 1;
            }
            // 每个周期衰减学习率和邻域半径
            if (i % delta == 0) {
                // alpha shrinks by 1/netSize per cycle and radius by 1/30. Once rad falls to 1 or
                // below it becomes 0, and neighbour updates stop.
                alpha -= alpha / netSize;
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1) {
                    rad = 0;
                }
                for (j = 0; j < rad; j++) {
                    radPower[j] = alpha * (((rad * rad - j * j) * 256) / (rad * rad));
                }
            }
        }
    }

    /**
     * The search starts at netIndex[g] and walks both ways through the green-sorted network. Each
     * direction stops once the green difference alone reaches the best distance so far. Distance
     * is the sum of absolute channel differences, at most 765, so the starting value of 1000
     * always exceeds it. The result is the neuron's palette number, not its sorted position.
     */
    public int map(int b, int g, int r) {
        int i, j, dist, a, bestd;
        int[] p;
        int best;

        // find closest neuron by brute force
        bestd = 1000; // biggest possible dist is 256*3
        best = -1;
        i = netIndex[g]; // index on g
        j = i - 1; // start at netIndex[g] and work outwards

        while ((i < 256) || (j >= 0)) {
            if (i < 256) {
                p = network[i];
                dist = p[1] - g; // inx key
                if (dist >= bestd)
                    i = 256; // stop iter
                else {
                    i++;
                    if (dist < 0)
                        dist = -dist;
                    a = p[0] - b;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = network[j];
                dist = g - p[1]; // inx key - reverse dif
                if (dist >= bestd)
                    j = -1; // stop iter
                else {
                    j--;
                    if (dist < 0)
                        dist = -dist;
                    a = p[0] - b;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestd) {
                        a = p[2] - r;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestd) {
                            bestd = dist;
                            best = p[3];
                        }
                    }
                }
            }
        }
        return (best);
    }

    public byte[] process() {
        // Learn the color map.
        learn();
        // Remove the bias from the color map.
        unbias();
        // Build the network index.
        buildNetworkIndex();
        // Return the color map.
        return getColormap();
    }

    /**
     * Dividing by 16 returns the values to 0–255. The neuron's current position is recorded as its
     * number here, before buildNetworkIndex reorders the network.
     */
    public void unbias() {
        for (int i = 0; i < 256; i++) {
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i; // record colour no
        }
    }

    /**
     * Moves neurons on both sides of the winner toward the colour, using weight radPower[m] /
     * 262144 at distance m. lo and hi are exclusive bounds clamped to -1 and 256, so the walk
     * never leaves the array.
     */
    protected void alterNeighbours(int radius, int i, int b, int g, int r) {
        int j, k, lo, hi, a, m;
        int[] p;

        lo = i - radius;
        if (lo < -1) {
            lo = -1;
        }
        hi = i + radius;
        if (hi > 256) {
            hi = 256;
        }

        j = i + 1;
        k = i - 1;
        m = 1;
        while ((j < hi) || (k > lo)) {
            a = radPower[m++];
            if (j < hi) {
                p = network[j++];
                try {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
            if (k > lo) {
                p = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Moves the winner by alpha/1024 of its difference from the colour; at alpha 1024 it takes the
     * colour exactly.
     */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        // 修改找到的最优匹配神经元的颜色值
        int[] n = network[i];
        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    /**
     * Tracks both the plainly closest neuron and the best neuron after bias, and returns the
     * biased one. Only the plain winner gets the frequency and bias adjustment at the end.
     */
    protected int contest(int b, int g, int r) {
        int i,       // 循环用于迭代开始
                dist,      // 表示距离的临时值
                a,     // 一个临时变量
                biasDist,      // 偏置距离值
                betaFreq,      // 频率衰减评估值(freq[i] >> gamma) [gamma=10]
                bestpos,   // 最优位置索引值
                bestBiasPos,   // 最优偏置位置值
                bestd,     // 最小距离
                bestBiasDist;  // 最小偏置距离值

        int[] n;

        bestd = ~(1 << 31); // 初始化为最大的int值
        bestBiasDist = bestd;
        bestpos = -1;
        bestBiasPos = bestpos;

        for (i = 0; i < 256; i++) { // 遍历每个神经元
            n = network[i];
            // 获取偏移rgb值的距离(easyDist = deltaR + deltaG + deltaB)
            dist = n[0] - b;
            if (dist < 0) dist = -dist;
            a = n[1] - g;
            if (a < 0) a = -a;
            dist += a;
            a = n[2] - r;
            if (a < 0) a = -a;
            dist += a;

            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }

            // bias is kept 12 bits larger than distances, so it is shifted down before being
            // subtracted.
            biasDist = dist - ((bias[i]) >> (12));
            if (biasDist < bestBiasDist) {
                bestBiasDist = biasDist;
                bestBiasPos = i;
            }

            // Every neuron loses 1/1024 of its frequency and gains the same amount, times 1024, in
            // bias.
            betaFreq = (freq[i] >> 10);
            freq[i] -= betaFreq;
            bias[i] += (betaFreq << 10);
        }
        // The plain winner's frequency goes up and its bias goes down, which penalises it in later
        // contests.
        freq[bestpos] += 64;
        bias[bestpos] -= 65536;

        return (bestBiasPos);
    }
}

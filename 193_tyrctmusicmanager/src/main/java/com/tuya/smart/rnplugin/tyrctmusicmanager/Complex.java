package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * A complex number of the microphone FFT: real and imaginary parts.
 */
public class Complex {
    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    /** The product with w. */
    public Complex cc(Complex w) {
        return new Complex(real * w.real - image * w.image, real * w.image + image * w.real);
    }

    public Complex sum(Complex c) {
        return new Complex(real + c.real, image + c.image);
    }

    public Complex cut(Complex c) {
        return new Complex(real - c.real, image - c.image);
    }

    /** The magnitude. */
    public double getIntValue() {
        return Math.sqrt(real * real + image * image);
    }
}

package usuario;

public class Sensor {
    public byte memEnUso;               //memoria en uso (0, 1 o 2)
    public byte difCm;                  //diferencia en cm entre los puntos A y B
    public byte ptoBajCm;               //altura en cm del punto bajo
    public byte mem0PtoADigL, mem0PtoADigH, mem0PtoBDigL, mem0PtoBDigH, mem0Pto0DigL, mem0Pto0DigH;
    public byte mem1PtoADigL, mem1PtoADigH, mem1PtoBDigL, mem1PtoBDigH, mem1Pto0DigL, mem1Pto0DigH;
    public byte mem2PtoADigL, mem2PtoADigH, mem2PtoBDigL, mem2PtoBDigH, mem2Pto0DigL, mem2Pto0DigH;
    public double coefH;                //cm por unidad digital
    public double ordenadaH;            //ordenada al origen

    /**
     * Calcula la recta h(cm) = coefH * digital + ordenadaH de la memoria en uso:
     * la pendiente por los puntos A y B, y la recta pasa por el punto 0
     */
    public void calculoCoefRecta() {
        int a, b, cero;
        switch (memEnUso) {
            case 0:
                a = dig(mem0PtoADigL, mem0PtoADigH);
                b = dig(mem0PtoBDigL, mem0PtoBDigH);
                cero = dig(mem0Pto0DigL, mem0Pto0DigH);
                break;
            case 1:
                a = dig(mem1PtoADigL, mem1PtoADigH);
                b = dig(mem1PtoBDigL, mem1PtoBDigH);
                cero = dig(mem1Pto0DigL, mem1Pto0DigH);
                break;
            case 2:
                a = dig(mem2PtoADigL, mem2PtoADigH);
                b = dig(mem2PtoBDigL, mem2PtoBDigH);
                cero = dig(mem2Pto0DigL, mem2Pto0DigH);
                break;
            default:
                coefH = 0;
                ordenadaH = 0;
                return;
        }
        if (b == a) {
            coefH = 0;
            ordenadaH = 0;
        } else {
            coefH = (double) difCm / (b - a);
            ordenadaH = -coefH * cero;
        }
        System.out.println("Sensor memoria " + memEnUso + "  coefH: " + coefH + "  ordenadaH: " + ordenadaH);
    }

    private int dig(byte l, byte h) {
        return (l & 0xFF) + 256 * (h & 0xFF);
    }
}

/*
 * Decides whether the app may use the network right now. Both connection checks read the active
 * network from the system ConnectivityManager. sePuedeConectar adds the Wi-Fi-only setting from
 * ConfiguracionData. The Wi-Fi check hands the network classification to esConexionRapida, which
 * accepts Wi-Fi and rejects every mobile subtype and any other network type.
 */
package com.OBDENOR.Conexion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.OBDENOR.Data.ConfiguracionData;

public class Conectividad
{
    /**
     *Indica si existe conexion a internet 
     *@param context
     *@return true si existe conexion y false si no existe
     */
    public static boolean estaConectado(Context context)
    {
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null test comes before isConnected.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     *Indica si se puede conectar,
     *si la configuracion es de solo wifi pero no hay
     *se devolver false
     *@param context
     *@return true si se puede conectar
     */
    public static boolean sePuedeConectar(Context context)
    {
        ConfiguracionData config =ConfiguracionData.getInstance(null);
        boolean resultado;
        // When Wi-Fi-only is off the result is true without checking connectivity at all, so a
        // caller that needs a live link must also call estaConectado.
        if(config.isSoloWifi())
        {
            resultado= estaConectadoPorWifi(context);
        }
        else resultado=true;
       
        return resultado;
    }

    /**
     * Returns true only when a connected active network exists and esConexionRapida accepts it;
     * since that method accepts only TYPE_WIFI, a connected mobile link gives false here.
     */
    public static boolean estaConectadoPorWifi(Context context)
    {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() && esConexionRapida(activeNetwork.getType(),
                                                                                     activeNetwork.getSubtype())
        )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Starts from true and overwrites it with false for every mobile subtype, known or unknown,
     * and for any type other than Wi-Fi and mobile. Only TYPE_WIFI keeps the initial true, so an
     * LTE link (TYPE_MOBILE, NETWORK_TYPE_LTE) returns false despite the speed noted beside it.
     */
    public static boolean esConexionRapida(int type, int subType)
    {
        boolean resultado = true;
        if (type == ConnectivityManager.TYPE_WIFI)
        {
            // Only logs to standard output; the result keeps its initial true.
            System.out.println("CONNECTED VIA WIFI");
        }
        else if (type == ConnectivityManager.TYPE_MOBILE)
        {
            switch (subType)
            {
            case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                resultado = false; // ~ 50-100 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                resultado = false;  // ~ 14-64 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:  // ~ 50-100 kbps
                resultado = false; // ~ 50-100 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: //  ~ 5 Mbps
                resultado = false; // ~ 5 Mbps
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  // ~ 400-1000 kbps
                resultado = false; // ~ 400-1000 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                resultado = false; // ~ 600-1400 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                resultado = false; // ~ 100 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                resultado = false; // ~ 2-14 Mbps
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                resultado = false; // ~ 700-1700 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                resultado = false; // ~ 10-20 Mbps
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                resultado = false; // ~ 1-23 Mbps
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
                resultado = false; // ~ 25 kbps
                break;
            case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                resultado = false; // ~ 10+ Mbps
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps Android.Telephony.
                resultado = false; // ~ 400-7000 kbps Android.Telephony.
                break;
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            // NETWORK_TYPE_UNKNOWN falls through to default, so any subtype not listed above is
            // also treated as not fast.
            default:
                resultado = false;
            }
        }
        else
        {
            resultado = false;
        } 
        return resultado;
    }
}

/*
 * Main screen that searches songs by text, lists the results in an endless list and shows ads and
 * a rating prompt. A search tap turns the typed text into a query, fills the id and query into the
 * URL template and starts a TareaDescarga. In the background, that task posts to the URL, takes
 * the JSON between the body tags and parses it into SongEntity objects with Util. On the UI
 * thread, it installs a new adapter and hands it the results. When the list reaches its end,
 * loadData repeats the search with the stored parametros.
 */
package com.galvivo.vivecrime.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvivo.vivecrime.R;
import com.galvivo.vivecrime.adapter.EndlessAdapter;
import com.galvivo.vivecrime.adapter.EndlessListView;
import com.galvivo.vivecrime.entity.ControlPanelJson;
import com.galvivo.vivecrime.entity.SongEntity;
import com.galvivo.vivecrime.util.Constants;
import com.galvivo.vivecrime.util.Util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import me.drakeet.materialdialog.MaterialDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Pantalla principal de la aplicación
 */
public class MainActivity extends GodActivity  implements EndlessListView.EndlessListener {



    private EndlessListView endlessListView;
    private Button buttonCrossPromotion;
    private ImageView buttonSearch;
    Context context;


    //MATERIAL DIALOGS
    private MaterialDialog mMaterialDialog;
    public static final String SHOW_ALERT= "showAlert";
    //TAREA ASINCRONA QUE DESCARGA EL HTML
    private TareaDescarga tarea;
    //BARRA DE CARGA
    ProgressBar progressBar;
    //LISTA DE CANCIONES (ALMACENA EL LISTADO DE LAS CANCIONES)
    EndlessAdapter adp;
    //HTML CON LA BUSQUEDA COMPLETA
    String htmlCompleto;
    //CAMPOS PARA LA PETICION AL SERVIDOR
    String parametros;
    public String url;
    //EDIT TEXT DE BUSQUEDA
    private EditText editText;

    int mult =1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // This must run first so that controlPanelJson and the ad container exist. The
        // interstitial is requested before the banner, so adGenerator ends up holding the banner
        // generator.
        super.onCreate(savedInstanceState,R.layout.activity_main);
        if(controlPanelJson!=null) {
            createAndShowInterstitial(controlPanelJson.getInterstitialType(),controlPanelJson.getInterstitialId());
            createAndShowBanner(controlPanelJson.getBannerType(), controlPanelJson.getBannerId());
        }
        buttonCrossPromotion = (Button) findViewById(R.id.buttonCrossPromotion);
        // Default text used when no settings were loaded; otherwise the message comes from the
        // control panel.
        String crossPromotion= "Prueba nuestra nueva App";
        if(controlPanelJson!=null) {
            crossPromotion = controlPanelJson.getMessageCrossPromotion();
        }
        buttonCrossPromotion.setText(crossPromotion);
        buttonCrossPromotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promotion link and closes this screen. A null controlPanelJson or a
                // link no app can handle throws, which is caught and printed, leaving the screen
                // open.
                try {
                    String url= controlPanelJson.getCrossPromotion();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        buttonSearch = (ImageView)findViewById(R.id.buttonSearch);
        editText = (EditText) findViewById(R.id.editText);
        editText.setImeActionLabel("Go", KeyEvent.KEYCODE_ENTER);
        progressBar= (ProgressBar)findViewById(R.id.progressBar1);
        endlessListView = (EndlessListView) findViewById(R.id.el);
        //ALIMENTAMOS EL LISTVIEW CON ITEMS
        adp  = new EndlessAdapter(this, R.layout.row_search_result,createItems(mult));
        //INFLAMOS EL LISTVIEW Y EL ADAPTADOR
        endlessListView.setLoadingView(R.layout.loading_layout);
        endlessListView.setAdapter(adp);
        endlessListView.setListener(this);
        context=getApplicationContext();
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if(Util.isOnline(getApplicationContext())) {
                        hideSoftKeyboard(MainActivity.this,view);
                        progressBar.setVisibility(View.VISIBLE);
                        // Spaces become hyphens before the query is stored, so "dark night" is
                        // sent as "dark-night". Keeping it in parametros lets loadData reuse the
                        // same query for later pages.
                        String busqueda = editText.getText().toString().replaceAll(" ", "-");

                        Bundle bundle = new Bundle();
                        bundle.putString("parametros", busqueda);
                        parametros = busqueda;


                        // Clears the current rows before the new request. When offline, the list
                        // and the progress bar are left as they are and only a toast appears.
                        adp.clear();
                        busquedaCanciones(busqueda);
                    }else{
                        Toast.makeText(getApplicationContext(),getString(R.string.connectNetwork),Toast.LENGTH_SHORT).show();
                    }


                }catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }

            }
        });

        endlessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    SongEntity songEntity= (SongEntity)endlessListView.getItemAtPosition(position);
                    List<SongEntity>listSongEntity=new ArrayList<SongEntity>();
                    listSongEntity.add(songEntity);
                    Gson gson = new Gson();
                    String songsEntityJson = gson.toJson(listSongEntity);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.JSON_SONGS, songsEntityJson);
                    if (listSongEntity.size() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.results), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The preference file is named after the app_name string. The prompt appears on every
        // launch until either button is pressed, because both write showAlert as false with a
        // synchronous commit.
        final SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        boolean showAlert = prefs.getBoolean(SHOW_ALERT, true);
        if (showAlert) {
            mMaterialDialog = new MaterialDialog(this)
                    .setTitle(getString(R.string.voteAppTitle))
                    .setMessage(getString(R.string.voteAppDescription))
                    .setNegativeButton(getString(R.string.voteAppDontShow), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            editor.putBoolean(SHOW_ALERT, false);
                            editor.commit();
                        }
                    })
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editor.putBoolean(SHOW_ALERT, false);
                            editor.commit();
                            // Opens the Play Store page of this package through the market scheme.
                            Uri uri = Uri.parse("market://details?id=com.galvivo.vivecrime");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            mMaterialDialog.dismiss();
                        }
                    });

            mMaterialDialog.show();
        }
    }


    /**
     * Tarea ASYNC que conecta con la web para obtener la busqueda de soundCloud
     */
    private class  TareaDescarga extends AsyncTask<URL, String, List<SongEntity>> {


        @Override
        protected List<SongEntity> doInBackground(URL... params) {

            List<SongEntity> songEntityList=new ArrayList<SongEntity>();

            if(Util.isOnline(context)) {
                try {
                    Document doc = null;
                    doc = Jsoup.connect(url).
                            data("query", "Java").
                            userAgent("Mozilla").
                            ignoreContentType(true).
                            followRedirects(true).
                            timeout(10 * 1000).
                            post();
                    htmlCompleto = doc.html();
                    //recojo el JSON del body donde esta la busqueda
                    htmlCompleto = htmlCompleto.split("<body>\n")[1];
                    htmlCompleto = htmlCompleto.split("</body>\n")[0];
                    htmlCompleto = htmlCompleto.trim();
                    // Turns a field like "title":null, into "title":"", before parsing. Only a
                    // null followed by a comma is changed, so a null as the last field of an
                    // object stays as it is. The following step removes every newline from the
                    // text.
                    htmlCompleto = htmlCompleto.replaceAll(":null,", ":\"\",");
                    htmlCompleto = htmlCompleto.replaceAll("\n", "");

                    songEntityList= Util.getSongsSoundCloud(htmlCompleto);
                } catch (Exception e) {
                    e.printStackTrace();

                    System.out.println("Error al conectar" + e.getMessage());
                }
            }
            return  songEntityList;
        }


        //CANCELAR LA TAREA ACTUAL
        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
        //PROGRESO ACTUAL
        @Override
        protected void onProgressUpdate(String... progreso) {
            super.onProgressUpdate(progreso);

        }

        //ACCION QUE SE EJECUTA AL FINALIZAR
        @Override
        protected void onPostExecute(List<SongEntity> result) {

            super.onPostExecute(result);

            // Runs on the UI thread. A new adapter built from the empty createItems list replaces
            // the old one, and the rows are then passed to addNewData. Rows held by the previous
            // adapter are not copied over.
            progressBar.setVisibility(View.GONE);

            //ALIMENTAMOS EL LISTVIEW CON ITEMS
            adp  = new EndlessAdapter(MainActivity.this, R.layout.row_search_result,createItems(mult));
            //INFLAMOS EL LISTVIEW Y EL ADAPTADOR
            endlessListView.setAdapter(adp);
            endlessListView.addNewData(result);

        }
    }

    /**
     * Realiza peticion a SoundCloud para hacer una busqueda
     *
     * @param parametros Busqueda
     */
    private void busquedaCanciones(String parametros) {
        try {
            // The template is reloaded on each call, so the placeholders are always present to
            // replace. Without settings, a toast is shown and the id placeholder is replaced with
            // an empty string, but the request still runs. For example, id "abc" and query
            // "dark-night" fill CCCCCCCCC with abc and PPPPPPPPP with dark-night.
            url=Constants.URL_BUSQUEDA;
            String id = "";
            if(controlPanelJson==null){
                Toast.makeText(getApplicationContext(),getString(R.string.errorRestart),Toast.LENGTH_SHORT).show();
            }else{
                id = controlPanelJson.getSoundCloudId();
            }
            // Sustituye el id de SoundCloud y la busqueda en la plantilla de la URL
            url = url.replaceAll("CCCCCCCCC", id);
            // The search text is URL-encoded, then goes through quoteReplacement, so nothing typed
            // by the user is read as group references or query syntax.
            url = url.replaceAll("PPPPPPPPP", Matcher.quoteReplacement(Uri.encode(parametros)));
            // A new task is needed on each call, because an AsyncTask instance can be executed
            // only once.
            tarea = new TareaDescarga();
            tarea.execute(new URL(url));

        } catch (MalformedURLException e) {
            e.printStackTrace();

        }
    }

    /**
     * Al llegar al final del endless se recargan datos en el listView
     */
    @Override
    public void loadData() {
        // Called by EndlessListView when the end of the list is reached. It reruns the request
        // with the last stored query, which is null if no search has been made yet.
        busquedaCanciones(parametros);


    }



    /**
     * Returns a new empty list on each call; mult does not change the result.
     */
    private List<SongEntity> createItems(int mult) {
        List<SongEntity> result=new ArrayList<SongEntity>();
        return result;
    }

    /**
     * Hides the keyboard using the window token of the given view, which therefore must be
     * attached to a window.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }



}

/*
 * Shows and saves the notes text of a saved chart. onCreateView copies the fragment arguments into
 * birthDetails and, when a filename is present, loads the chart file and puts the text of its ALP
 * entry into the notes field. onClick, wired to the save button, merges the field's text into the
 * notes string as the ALP entry and writes the whole chart back under the same filename. A notes
 * string holds entries joined by ":-:", each being a key, ":--:" and its text, so entries under
 * other keys survive a save.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class NotepadFragment extends Fragment implements View.OnClickListener {

  /**
   * Filled in onCreateView and read by onClick, so a click before the view exists finds it null.
   */
  public NotepadBirthDetails birthDetails;
  public EditText notesField;
  public AstroUtils store;


  @Override
  public final void onClick(View view) {
    //Saving will be performed only if the chart has a file name
    if(birthDetails.filename != null && (!birthDetails.filename.isEmpty())){
      // The saved bundle uses the keys "longitude" and "latitude", while the fragment arguments
      // supplied "placeLongitude" and "placeLatitude".
      Bundle staticDataBundle = new Bundle();
      staticDataBundle.putString("name", birthDetails.name);
      staticDataBundle.putInt("day", birthDetails.day);
      staticDataBundle.putInt("month", birthDetails.month);
      staticDataBundle.putInt("year", birthDetails.year);
      staticDataBundle.putInt("hour", birthDetails.hour);
      staticDataBundle.putInt("minute", birthDetails.minute);
      staticDataBundle.putInt("second", birthDetails.second);
      staticDataBundle.putString("placeofbirth", birthDetails.placeOfBirth);
      staticDataBundle.putDouble("longitude", birthDetails.longitude);
      staticDataBundle.putDouble("latitude", birthDetails.latitude);
      staticDataBundle.putDouble("timezone", birthDetails.timezone);
      staticDataBundle.putDouble("dst", birthDetails.dst);
      staticDataBundle.putString("gender", birthDetails.gender);
      staticDataBundle.putString("events", birthDetails.events);
      // The merge starts from the notes given in the arguments, not from the file read in
      // onCreateView, and birthDetails.notes is not updated after a save.
      String oldNotes = birthDetails.notes;


      ArrayList<String> notes = null;


      String notesProduction = this.notesField.getText().toString();
      String allNotes = "";
      notes = new ArrayList<String>();
      // With no earlier notes the result is the single entry "ALP:--:" plus the field text.
      if(oldNotes == null){
        allNotes = "ALP" + ":--:" + notesProduction;
        notes.add(allNotes);
      }else{
        //Separation of all keys attached to the notes
        String[] allTypeNotes = oldNotes.split(":-:");

        //Collect all notes entries, replacing the ALP entry with the new notes
        boolean isEntryPresentInNotesForMe = false;
        // Example: old "ALP:--:a:-:K:--:b" with field text "c" yields the list "ALP:--:c",
        // "K:--:b". Each ALP entry is replaced in place, so two ALP entries stay two, both with
        // the new text; an entry whose key is empty, such as the one produced by an empty old
        // string, is dropped.
        for(String data : allTypeNotes){
          String[] compositeNotes = data.split(":--:");
          //separating notes made by me.
          if(compositeNotes[0].equals("ALP")){
            notes.add("ALP" + ":--:" + notesProduction);
            isEntryPresentInNotesForMe = true;
          }else{
            //Keep the entries of all the other keys
            if(!compositeNotes[0].isEmpty()){
              notes.add(data);
            }
          }
        }
        // No ALP entry was found, so the new one goes at the end after the other keys' entries.
        if(!isEntryPresentInNotesForMe){
          allNotes = "ALP" + ":--:" + notesProduction;
          notes.add(allNotes);
        }

      }
      String packedString = "";
      // Joins the list with ":-:" between entries and none before the first, giving
      // "ALP:--:c:-:K:--:b" for the example above.
      for(int iterator = 0; iterator < notes.size(); iterator++){
        if(iterator == 0){
          packedString = notes.get(iterator);
        }
        else{
          String componentString = InputUtils.concat(packedString, ":-:").append(notes.get(iterator)).toString();
          packedString = componentString;
        }
      }

      staticDataBundle.putString("notes", packedString);
      //Saving the chart with the updated notes
      this.store.saveChartFiles(this.birthDetails.filename, staticDataBundle);
      Toast.makeText(this.getContext(), "Saving notes complete !!!", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    this.store = new AstroUtils(this.getContext());

    this.birthDetails = new NotepadBirthDetails();
    this.birthDetails.day = this.getArguments().getInt("day");
    this.birthDetails.month = this.getArguments().getInt("month");
    this.birthDetails.year = this.getArguments().getInt("year");
    this.birthDetails.hour = this.getArguments().getInt("hour");
    this.birthDetails.minute = this.getArguments().getInt("minute");
    this.birthDetails.second = this.getArguments().getInt("second");
    this.birthDetails.longitude = this.getArguments().getDouble("placeLongitude");
    this.birthDetails.latitude = this.getArguments().getDouble("placeLatitude");
    this.birthDetails.timezone = this.getArguments().getDouble("timezone");
    this.birthDetails.dst = this.getArguments().getDouble("dst");
    this.birthDetails.events = this.getArguments().getString("events");
    this.birthDetails.notes = this.getArguments().getString("notes");
    this.birthDetails.filename = this.getArguments().getString("filename");
    this.birthDetails.name = this.getArguments().getString("name");
    this.birthDetails.placeOfBirth = this.getArguments().getString("placeofbirth");
    this.birthDetails.gender = this.getArguments().getString("gender");


    // The save button sends its clicks to onClick of this fragment.
    View v = inflater.inflate(R.layout.notepad, null);
    this.notesField = v.findViewById(R.id.notepad);
    View buttonSaveNotes = v.findViewById( R.id.save);
    buttonSaveNotes.setOnClickListener( this);
    // Without a filename the field is not filled and keeps whatever the layout gives it.
    if((this.birthDetails.filename != null) && (!this.birthDetails.filename.isEmpty())){
      String readString = "";
      ContentValues dbValues = this.store.loadChartFromFile(this.birthDetails.filename);
      String notesString = null;
      // A chart file without a "notes" key leaves the field empty, just like a notes string with
      // no ALP entry.
      if(dbValues.containsKey("notes"))   notesString = dbValues.getAsString("notes");
      if(notesString != null){
        //Separation of all keys attached to the notes
        String[] allTypeNotes = notesString.split(":-:");
        for(String allTypeNote : allTypeNotes){
          String[] split = allTypeNote.split(":--:");
          // Only the first ALP entry is shown; later ones are ignored.
          if(split[0].equals("ALP")){
            // an empty saved note leaves no text part after the separator
            readString = split.length > 1 ? split[1] : "";
            break;
          }
        }
      }
      this.notesField.setText(readString);
    }
    return v;
  }


  public final class NotepadBirthDetails {
    public String name;
    public int day;
    public int month;
    public int year;
    public int hour;
    public int minute;
    public int second;
    public double longitude;
    public double latitude;
    public double timezone;
    public double dst;
    public String events;
    public String placeOfBirth;
    public String gender;
    public String notes;
    public String filename;
  }
}

/*
 * Shows a live cricket scoreboard read from the LiveMatch node of Firebase Realtime Database, and
 * reads its commentary aloud with TextToSpeech. A status listener added in onCreateView decides on
 * each snapshot whether to show the scoreboard or the no-match layout. On a live snapshot it calls
 * fetchData, which attaches at most one more listener on the same node to fill every score view. A
 * third listener on LiveMatch/LiveCommentary runs from onStart to onStop and speaks each value it
 * delivers. The speech engine is shut down by onPause and by the sound menu item, then rebuilt by
 * onResume or by the menu toggle.
 */
package com.beltavex.rmcricketliveline.Fragments;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.beltavex.rmcricketliveline.R;

import java.util.Locale;

public class LiveFragment extends Fragment {
   /**
    * Bound once in onCreateView from fragment_live and rewritten on every snapshot by the
    * fetchData listener.
    */
   TextView tvMarquee, tvBowlerName, tvBowlerRuns, tvBowlerWickets, playerOneName, playerOneBalls, playerOneRuns, playerTwoName, playerTwoBalls, playerTwoRuns;
   TextView tvMarketRateFirst, tvMarketRateSecond, tvOvers, tvCRR, tvRuns, tvSpecialText, sessionFiveOne, sessionFiveTwo, sessionOVers;
   /**
    * Ten ball cells: the fetchData listener sets text on the first six every time, while the last
    * four are visible only when their value is non-empty.
    */
   TextView ballOne, ballTwo, ballThree, ballFour, ballFive, ballSix,ballSeven,ballEight,ballNine,ballTen;
   /**
    * The LiveMatch node. The status listener and the fetchData listener both sit on it, and
    * fetchData's listener also writes its rrr child.
    */
   DatabaseReference databaseReference;
   /**
    * The current speech engine. A new instance takes its place whenever sound is turned back on or
    * onResume finds the paused one, because a shut-down engine is not reused.
    */
   TextToSpeech textToSpeech;
   TextView tvFavoriteTeam, tvPlayerOneFour, tvPlayerTwoFour, tvPlayerOneSix, tvPlayerTwoSix, tvBowlerOuts, tvBowlerMedan, tvRequiredRunRate, tvTeamsMatch;
   TextView tvCurrentTeamP;
    NestedScrollView nestedScrollView;

 RelativeLayout relativeLayoutNoMatch;
    /**
     * Starts on, to match the engine built in onCreateView. The menu toggle flips it, and onResume
     * rebuilds the engine only while it is true.
     */
    boolean isSoundOn = true;
    /**
     * Holds the last Status read; "0" means there is no live match to show.
     */
    String statusMatch = "";
    /** Kept so each can be removed: the first two with the view, commentary on stop. */
    ValueEventListener statusListener, fetchListener, commentaryListener;
    /** The engine that onPause shut down, so onResume can tell it must build a fresh one. */
    TextToSpeech pausedEngine;
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_live,container,false);
      relativeLayoutNoMatch = view.findViewById(R.id.relativeLayoutNoMatch);
      // Starts hidden, and the status listener shows it only when Status is "0".
      relativeLayoutNoMatch.setVisibility(View.GONE);
      databaseReference = FirebaseDatabase.getInstance().getReference("LiveMatch");

      nestedScrollView = view.findViewById(R.id.nestedScroll);
       tvMarquee = view.findViewById(R.id.tvMarquee);
       tvTeamsMatch = view.findViewById(R.id.tvTeamsMatch);
       // A TextView with marquee ellipsizing scrolls only while it is selected, which is why this
       // view, the special text and every ball cell are selected.
       tvMarquee.setSelected(true);
       tvBowlerName = view.findViewById(R.id.edBowlerName);
       tvBowlerRuns = view.findViewById(R.id.edBowlerBall);
       tvBowlerWickets = view.findViewById(R.id.edBowerWicket);
       playerOneName = view.findViewById(R.id.playeroneName);
       playerOneBalls = view.findViewById(R.id.playernameBalls);
       playerOneRuns = view.findViewById(R.id.playernameRuns);
       playerTwoName = view.findViewById(R.id.playertwoName);
       playerTwoRuns = view.findViewById(R.id.playertwoRun);
       playerTwoBalls = view.findViewById(R.id.playertwoBalls);
       tvMarketRateFirst = view.findViewById(R.id.marketRatefirst);
       tvMarketRateSecond = view.findViewById(R.id.marketRateSecond);
       tvOvers = view.findViewById(R.id.tvOvers);
       tvCRR = view.findViewById(R.id.tvCRR);
       tvRuns = view.findViewById(R.id.tvRuns);
       tvSpecialText = view.findViewById(R.id.tvDisplayText);
       tvSpecialText.setSelected(true);
       sessionFiveOne = view.findViewById(R.id.sessionFiveFirst);
       sessionFiveTwo = view.findViewById(R.id.sessionFiveSecond);
       sessionOVers = view.findViewById(R.id.sessionOVers);
       ballOne = view.findViewById(R.id.tvBallOne);
       ballOne.setSelected(true);
       ballTwo = view.findViewById(R.id.tvBallTwo);
       ballTwo.setSelected(true);
       ballThree = view.findViewById(R.id.tvBallThree);
       ballThree.setSelected(true);
       ballFour = view.findViewById(R.id.tvBallFOur);
       ballFour.setSelected(true);
       ballFive = view.findViewById(R.id.tvBallFive);
       ballFive.setSelected(true);
       ballSix = view.findViewById(R.id.tvBallSix);
       ballSix.setSelected(true);

       ballSeven = view.findViewById(R.id.tvBallSeven);
       ballSeven.setSelected(true);

       ballEight = view.findViewById(R.id.tvBallEight);
       ballEight.setSelected(true);

       ballNine = view.findViewById(R.id.tvBallNine);
       ballNine.setSelected(true);

       ballTen = view.findViewById(R.id.tvBallTen);
       ballTen.setSelected(true);

       tvFavoriteTeam = view.findViewById(R.id.tvFavTeam);


       tvBowlerOuts = view.findViewById(R.id.edBowerOut);
       tvBowlerMedan = view.findViewById(R.id.edBowerMeda);

       tvPlayerOneFour = view.findViewById(R.id.playerOneFour);
       tvPlayerOneSix = view.findViewById(R.id.playerOneSix);

       tvPlayerTwoFour = view.findViewById(R.id.playerTwoFour);
       tvPlayerTwoSix = view.findViewById(R.id.playerTwoSix);

       tvCurrentTeamP = view.findViewById(R.id.tvCurrentTeam);

       tvRequiredRunRate = view.findViewById(R.id.tvReqRunRate);

       // Firebase calls this once with the current LiveMatch data and again on every change under
       // that node, including the rrr value that fetchData's listener writes back.
       statusListener = databaseReference.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot snapshot) {

            statusMatch = snapshot.child("Status").getValue().toString();

            // When Status is "0", the scoreboard is hidden, the no-match layout is shown and the
            // options menu is withdrawn. Any other value shows the scoreboard and the menu.
            if(statusMatch.equals("0")){
            nestedScrollView.setVisibility(View.GONE);
            relativeLayoutNoMatch.setVisibility(View.VISIBLE);
              setHasOptionsMenu(false);


            }else{

               nestedScrollView.setVisibility(View.VISIBLE);
               relativeLayoutNoMatch.setVisibility(View.GONE);
               tvMarquee.setText(snapshot.child("toss").getValue().toString());
               tvTeamsMatch.setText(snapshot.child("teams").getValue().toString());
               // This runs on every live snapshot, and the guard inside fetchData keeps it to one
               // listener per view.
               fetchData();
               setHasOptionsMenu(true);
            }


         }

         @Override
         public void onCancelled(@NonNull DatabaseError error) {

         }
      });


      // The engine is built whatever the match status. Unless init reports ERROR, onInit sets UK
      // English, pitch 0.8 and speech rate 0.8; after an error nothing is set.
      textToSpeech=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
         @Override
         public void onInit(int status) {
            if(status!=TextToSpeech.ERROR){
               textToSpeech.setLanguage(Locale.UK);
               textToSpeech.setPitch(0.8f);
               textToSpeech.setSpeechRate(0.8f);
            }
         }
      });

      // Each loadAnimator call inflates a new animator, so each of the four views runs its own
      // copy. pkga drives the second market rate and the first session value, and pkgatwo drives
      // the other two.
      ObjectAnimator objectAnimatortwo = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),R.animator.pkga);
      objectAnimatortwo.setTarget(tvMarketRateSecond);
      objectAnimatortwo.start();

       ObjectAnimator objectAnimatorfifonefirst = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),R.animator.pkga);
      objectAnimatorfifonefirst.setTarget(sessionFiveOne);
      objectAnimatorfifonefirst.start();

       ObjectAnimator objectAnimatorfifontwo = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),R.animator.pkgatwo);
      objectAnimatorfifontwo.setTarget(sessionFiveTwo);
      objectAnimatorfifontwo.start();

       ObjectAnimator objectAnimatorfirstrate = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(),R.animator.pkgatwo);
       objectAnimatorfirstrate.setTarget(tvMarketRateFirst);
       objectAnimatorfirstrate.start();
       return view;
   }


   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.my_menu,menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if(item.getItemId()==R.id.m_sound){

         // Turning sound off shuts the engine down instead of muting it, so turning it back on has
         // to build a new engine.
         if(isSoundOn){

            item.setIcon(R.drawable.ic_volume_off_black_24dp);
            isSoundOn=false;
           textToSpeech.shutdown();
         }else{
            item.setIcon(R.drawable.ic_volume_up_black_24dp);
            isSoundOn=true;
            // This is the same setup as in onCreateView. The callback configures whichever engine
            // the field holds when init finishes.
            textToSpeech=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
               @Override
               public void onInit(int status) {
                  if(status!=TextToSpeech.ERROR){
                     textToSpeech.setLanguage(Locale.UK);
                     textToSpeech.setPitch(0.8f);
                     textToSpeech.setSpeechRate(0.8f);
                  }
               }
            });
         }
      }


      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onPause() {
      // Stops any speech in progress and releases the engine. pausedEngine records the dead
      // instance so that onResume can spot it by identity.
      if(textToSpeech!=null){
         textToSpeech.stop();
         textToSpeech.shutdown();
         pausedEngine = textToSpeech;
      }
      super.onPause();

   }

   @Override
   public void onResume() {
      super.onResume();
      // The engine onPause shut down cannot be reused, so a fresh one takes its place while sound
      // is on.
      if(isSoundOn && textToSpeech==pausedEngine){
         // If sound was off during the pause, the dead engine stays in place until the menu toggle
         // builds a new one.
         textToSpeech=new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
               if(status!=TextToSpeech.ERROR){
                  textToSpeech.setLanguage(Locale.UK);
                  textToSpeech.setPitch(0.8f);
                  textToSpeech.setSpeechRate(0.8f);
               }
            }
         });
      }
   }

   @Override
   public void onStart() {
      // A fresh commentary listener is attached on each start and removed in onStop. Firebase
      // delivers the current value when a listener attaches, so each start speaks the latest
      // commentary at once.
      liveCommentary();
      super.onStart();
   }

   @Override
   public void onStop() {
      // onStart attaches a new one, so this one goes.
      FirebaseDatabase.getInstance().getReference("LiveMatch").child("LiveCommentary").removeEventListener(commentaryListener);
      super.onStop();
   }

   @Override
   public void onDestroyView() {
      // Both listeners fill this view, so they go with it.
      databaseReference.removeEventListener(statusListener);
      // fetchListener is null when no live snapshot arrived while this view existed. Setting it
      // back to null lets fetchData attach again for the next view.
      if(fetchListener!=null){
         databaseReference.removeEventListener(fetchListener);
         fetchListener = null;
      }
      super.onDestroyView();
   }

   public void  liveCommentary(){

      DatabaseReference databaseReferencetwo = FirebaseDatabase.getInstance().getReference("LiveMatch").child("LiveCommentary");

      // Stored so onStop can remove this exact instance; the next onStart overwrites it.
      commentaryListener = databaseReferencetwo.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot snapshot) {
            // The whole node value is spoken as text. QUEUE_FLUSH drops anything still queued or
            // being spoken, so only the newest commentary is heard.
            String message = snapshot.getValue().toString();
            textToSpeech.speak(message,TextToSpeech.QUEUE_FLUSH,null);
         }

         @Override
         public void onCancelled(@NonNull DatabaseError error) {

         }
      });
   }

   public  void fetchData(){
      // One listener per view: it hears every later change itself.
      if(fetchListener!=null){
         return;
      }
      // Kept in the field so the guard above can see it and onDestroyView can remove it.
      fetchListener = databaseReference.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot snapshot) {

            // Read first but used only later, in the Runs line.
            String wickets = snapshot.child("wickets").getValue().toString();
            tvCurrentTeamP.setText(snapshot.child("currentTeam").getValue().toString());
            tvRequiredRunRate.setText("RRR: "+snapshot.child("rrr").getValue().toString());

            tvBowlerOuts.setText(snapshot.child("bowler").child("outs").getValue().toString());
            tvBowlerMedan.setText(snapshot.child("bowler").child("medan").getValue().toString());

            tvBowlerName.setText(snapshot.child("bowler").child("name").getValue().toString());
            tvBowlerRuns.setText(snapshot.child("bowler").child("run").getValue().toString());
            tvBowlerWickets.setText(snapshot.child("bowler").child("wicket").getValue().toString());


            // A playingstatus of "1" adds " *" after the batter's name, and any other value shows
            // the bare name. Player two follows the same rule below.
            String playerStatusOne = snapshot.child("player1").child("playingstatus").getValue().toString();

            if(playerStatusOne.equals("1")){
               playerOneName.setText(snapshot.child("player1").child("name").getValue().toString()+" *");
            }else{
               playerOneName.setText(snapshot.child("player1").child("name").getValue().toString());
            }


            tvPlayerOneFour.setText(snapshot.child("player1").child("four").getValue().toString());
            tvPlayerOneSix.setText(snapshot.child("player1").child("six").getValue().toString());


            playerOneRuns.setText(snapshot.child("player1").child("run").getValue().toString());
            playerOneBalls.setText(snapshot.child("player1").child("ball").getValue().toString());

            String playerStatustwo = snapshot.child("player2").child("playingstatus").getValue().toString();

            if(playerStatustwo.equals("1")){
               playerTwoName.setText(snapshot.child("player2").child("name").getValue().toString()+" *");
            }else{
               playerTwoName.setText(snapshot.child("player2").child("name").getValue().toString());
            }


            playerTwoBalls.setText(snapshot.child("player2").child("ball").getValue().toString());
            playerTwoRuns.setText(snapshot.child("player2").child("run").getValue().toString());
            tvPlayerTwoFour.setText(snapshot.child("player2").child("four").getValue().toString());
            tvPlayerTwoSix.setText(snapshot.child("player2").child("six").getValue().toString());


                  //required run rate
           String targets = snapshot.child("target").getValue().toString();
           String runss = snapshot.child("runs").getValue().toString();
           String totalBall = snapshot.child("totalBalls").getValue().toString();
            String overs = snapshot.child("totalovers").getValue().toString();

            // A target of "0" skips the calculation, leaving rrr in the database untouched.
            if(!targets.equals("0")){
             try
               {
                  // totalovers is turned into balls. Example: target 150, runs 90, totalovers 20
                  // (120 balls) and totalBalls 60 give (150 − 90) / (120 − 60) × 6 = 6.0 runs per
                  // over.
                  double oversD = Double.parseDouble(overs)*6;
                  double target = Double.parseDouble(targets);
               double runs = Double.parseDouble(runss);
               double balls = Double.parseDouble(totalBall);
               double rrr;

                  // Dividing doubles never throws. When totalBalls reaches the over limit the
                  // divisor is zero, so the result is infinite, or NaN if runs also equal the
                  // target. Text that does not parse throws, the empty catch below takes it, and
                  // nothing is written.
                  rrr= (target-runs)/(oversD-balls)*6;

                  // The result goes back to LiveMatch/rrr, not to the view. The RRR text comes
                  // from the snapshot's rrr, so it shows the value from an earlier pass until this
                  // write fires the listener again.
                  databaseReference.child("rrr").setValue(rrr);
            } catch (Exception e){

            }
            }



            tvOvers.setText("Overs: "+snapshot.child("overs").getValue().toString());
            String crrr = snapshot.child("crr").getValue().toString();

            // crr arrives as text. "Infinity" and "NaN", the strings Java produces for such
            // doubles, are shown as 0.
            if(crrr.equals("Infinity") || crrr.equals("NaN")){
               tvCRR.setText("CRR: 0");
            }else{
               tvCRR.setText("CRR: "+crrr);
            }

            // Example: runs 90 and wickets 3 display as "Runs: 90/3".
            tvRuns.setText("Runs: "+snapshot.child("runs").getValue().toString()+"/"+wickets);
            // This shows the same LiveCommentary value that liveCommentary speaks aloud.
            tvSpecialText.setText(snapshot.child("LiveCommentary").getValue().toString());

            sessionFiveOne.setText(snapshot.child("Session").child("first").getValue().toString());
            sessionFiveTwo.setText(snapshot.child("Session").child("second").getValue().toString());
            sessionOVers.setText(snapshot.child("Session").child("overs").getValue().toString());

            tvMarketRateFirst.setText(snapshot.child("marketRate").child("first").getValue().toString());
            tvMarketRateSecond.setText(snapshot.child("marketRate").child("second").getValue().toString());
            tvFavoriteTeam.setText(snapshot.child("marketRate").child("favteam").getValue().toString());
            ballOne.setText(snapshot.child("balls").child("one").getValue().toString());
            ballTwo.setText(snapshot.child("balls").child("two").getValue().toString());
            ballThree.setText(snapshot.child("balls").child("three").getValue().toString());
            ballFour.setText(snapshot.child("balls").child("four").getValue().toString());
            ballFive.setText(snapshot.child("balls").child("five").getValue().toString());
            ballSix.setText(snapshot.child("balls").child("six").getValue().toString());
            String ballSeventh = snapshot.child("balls").child("seven").getValue().toString();
            // Cells seven to ten appear only for a non-empty value. INVISIBLE keeps their layout
            // space, unlike GONE, so the other cells do not shift.
            if(!ballSeventh.equals("")){
               ballSeven.setText(ballSeventh);
               ballSeven.setVisibility(View.VISIBLE);
            }else{
               ballSeven.setText("");
               ballSeven.setVisibility(View.INVISIBLE);
            }

            String ballEighth = snapshot.child("balls").child("eight").getValue().toString();
            if(!ballEighth.equals("")){
               ballEight.setText(ballEighth);
               ballEight.setVisibility(View.VISIBLE);
            }else{
               ballEight.setText("");
               ballEight.setVisibility(View.INVISIBLE);
            }

            String ballNinth = snapshot.child("balls").child("nine").getValue().toString();
            if(!ballNinth.equals("")){
               ballNine.setText(ballNinth);
               ballNine.setVisibility(View.VISIBLE);
            }else{
               ballNine.setText("");
               ballNine.setVisibility(View.INVISIBLE);
            }

            String ballTenth = snapshot.child("balls").child("ten").getValue().toString();
            if(!ballTenth.equals("")){
               ballTen.setText(ballTenth);
               ballTen.setVisibility(View.VISIBLE);
            }else{
               ballTen.setText("");
               ballTen.setVisibility(View.INVISIBLE);
            }
         }

         @Override
         public void onCancelled(@NonNull DatabaseError error) {

         }
      });

   }
}
